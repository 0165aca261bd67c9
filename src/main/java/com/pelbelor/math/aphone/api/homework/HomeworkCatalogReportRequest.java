/*
 * Fetches the course-resource report for one homework catalog and, on success, fills in context
 * the reply lacks. buildRequest reads the catalog, homework and type ids from the
 * HomeworkDetailEntity, adds the current user as student_id and sends the map through requestMath.
 * The attached listener then copies those ids and the deal type onto each returned
 * CourseResourceEntity and numbers the entries by position. SubmitHomeworkCourseResultRequest
 * reads those same catalog, homework and item-type fields from an entity.
 */
package com.pelbelor.math.aphone.api.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.api.AppRequest;
import com.pelbelor.math.aphone.entity.course.CourseResourceEntity;
import com.pelbelor.math.aphone.entity.homework.HomeworkDetailEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class HomeworkCatalogReportRequest extends RequestFactory {
    @Override
    public Request getRequest(Object... params) {
        HomeworkDetailEntity homework = (HomeworkDetailEntity) params[0];
        return buildRequest(homework);
    }

    public Request buildRequest(final HomeworkDetailEntity mHomeworkDetailEntity) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("catalog_id", mHomeworkDetailEntity.catalog_id);
        maps.put("homework_id", mHomeworkDetailEntity.homework_id);
        // The server field homework_item_type is fed from homework_type_id, and the listener
        // copies the same value back onto each resource.
        maps.put("homework_item_type", mHomeworkDetailEntity.homework_type_id);
        maps.put("student_id", App.getUserId());
        maps.put("op_path", "mathexercise.maththomeworkreport.getmathhomeworkcatalogreport");
        TypeToken typeToken = new TypeToken<List<CourseResourceEntity>>() {};
        Request request = new AppRequest<>(typeToken).requestMath(maps);
        request.setOnResultListener(new Request.OnResultListener() {
            @Override
            public void onResult(Response response) {
                if (response.isSuccess()) {
                    List<CourseResourceEntity> courseResources = (List<CourseResourceEntity>) response.getData();
                    // A null or empty list is left as it is, and no resources are tagged.
                    if (courseResources != null && !courseResources.isEmpty()) {
                        for (int i = 0; i < courseResources.size(); i++) {
                            courseResources.get(i).catalog_id = mHomeworkDetailEntity.catalog_id;
                            // index is the position in the reply, so resources are numbered 0, 1,
                            // 2 and so on in server order.
                            courseResources.get(i).index = i;
                            courseResources.get(i).homework_id = mHomeworkDetailEntity.homework_id;
                            courseResources.get(i).course_type = mHomeworkDetailEntity.deal_type;
                            courseResources.get(i).homework_item_type = mHomeworkDetailEntity.homework_type_id;
                        }
                    }
                }
            }
        });
        return request;
    }
}
