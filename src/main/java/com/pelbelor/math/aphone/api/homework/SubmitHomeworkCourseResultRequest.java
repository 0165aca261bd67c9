/*
 * Submits the result of one course resource inside a homework: it reads catalog, module, source,
 * homework, time and item type from the CourseResourceEntity, sends them through requestMath and
 * parses the reply as a plain Object.
 */
package com.pelbelor.math.aphone.api.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.api.AppRequest;
import com.pelbelor.math.aphone.entity.course.CourseResourceEntity;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class SubmitHomeworkCourseResultRequest extends RequestFactory {
    @Override
    public Request getRequest(Object... params) {
        CourseResourceEntity mCourseResourceEntity = (CourseResourceEntity) params[0];
        return buildRequest(mCourseResourceEntity);
    }

    public Request buildRequest(final CourseResourceEntity mCourseResourceEntity) {
        HashMap<String, Object> maps = new HashMap<>();
        // HomeworkCatalogReportRequest's result listener copies catalog_id, homework_id and
        // homework_item_type onto the entities it returns, so entities from that reply carry these
        // fields.
        maps.put("course_catalog_id", mCourseResourceEntity.catalog_id);
        maps.put("course_module_id", mCourseResourceEntity.module_id);
        maps.put("course_module_type", mCourseResourceEntity.source);
        maps.put("homework_id", mCourseResourceEntity.homework_id);
        // The score is sent as 10000 whatever the entity holds.
        maps.put("score", 10000);
        maps.put("spend_time", mCourseResourceEntity.spend_time);
        maps.put("homework_item_type", mCourseResourceEntity.homework_item_type);
        maps.put("op_path", "mathexercise.mathshomework.submitmathhomeworkcourseresult");
        TypeToken typeToken = new TypeToken<Object>() {};
        return new AppRequest<>(typeToken).requestMath(maps);
    }
}
