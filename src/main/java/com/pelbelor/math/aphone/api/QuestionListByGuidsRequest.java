/*
 * Builds a request that fetches math questions by their guids through requestMath, with the reply
 * parsed as a list of QInfoEntity.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.course.QInfoEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class QuestionListByGuidsRequest extends RequestFactory {
    @Override
    public Request getRequest(Object... params) {
        String user_id = (String) params[0];
        // params[1] must be a String array, not a List, and the array object itself is put into
        // the map.
        String[] guids = (String[]) params[1];
        return buildRequest(user_id, guids);
    }

    public Request buildRequest(String user_id, String[] guids) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("guids", guids);
        maps.put("op_path", "course.inner.getmathquestionlistbyguids");
        TypeToken typeToken = new TypeToken<List<QInfoEntity>>() {};
        return new AppRequest<>(typeToken).requestMath(maps);
    }
}
