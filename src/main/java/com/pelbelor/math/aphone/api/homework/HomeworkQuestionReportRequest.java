/*
 * Fetches the per-question answer report for one homework module of the current student, sending
 * homework id, module id, item type and App.getUserId() through requestMath and parsing the reply
 * as a list of QUserAnswerEntity.
 */
package com.pelbelor.math.aphone.api.homework;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.api.AppRequest;
import com.pelbelor.math.aphone.entity.homework.QUserAnswerEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class HomeworkQuestionReportRequest extends RequestFactory {
    @Override
    public Request getRequest(Object... params) {
        // All three params must be boxed Integers, in the order homework id, module id, item type;
        // the student id is not passed in but read from App when the request is built.
        int homework_id = (int) params[0];
        int module_id = (int) params[1];
        int homework_item_type = (int) params[2];
        return buildRequest(homework_id, module_id, homework_item_type);
    }

    public Request buildRequest(final int homework_id, final int module_id, final int homework_item_type) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("homework_id", homework_id);
        maps.put("module_id", module_id);
        maps.put("homework_item_type", homework_item_type);
        maps.put("student_id", App.getUserId());
        maps.put("op_path", "mathexercise.maththomeworkreport.getmathhomeworkquesreport");
        TypeToken typeToken = new TypeToken<List<QUserAnswerEntity>>() {};
        return new AppRequest<>(typeToken).requestMath(maps);
    }
}
