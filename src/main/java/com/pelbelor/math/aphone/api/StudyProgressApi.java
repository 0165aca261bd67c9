/*
 * Fetches the user's study schedule from the math API for the grade and volume stored in App's
 * user info.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.entity.StudyProgressEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

public class StudyProgressApi extends BaseApi {

    public Request getStudyProgress() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // App.getUserInfo() is read twice here and must be non-null both times. type stays at a
        // fixed 48.
        params.put("volume", App.getUserInfo().volume);
        params.put("type", 48);
        params.put("grade_id", App.getUserInfo().grade_id);
        params.put("op_path", "course.mathstudysign.getuserstudyschedule");
        return new AppRequest<StudyProgressEntity>(new TypeToken<StudyProgressEntity>() {
        }).requestMath(params);
    }

    @Override
    public Request getRequest(Object... params) {
        return getStudyProgress();
    }
}
