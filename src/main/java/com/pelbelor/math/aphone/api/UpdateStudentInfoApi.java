/*
 * Updates the student's grade and volume on the math API and parses the reply as a UserEntity.
 */
package com.pelbelor.math.aphone.api;

import com.pelbelor.math.aphone.entity.UserEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

public class UpdateStudentInfoApi extends BaseApi {
    public static Request updateStudentInfo(UserEntity user) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only grade_id and volume are read from the entity; its other fields are not sent.
        params.put("grade_id", user.grade_id);
        params.put("volume", user.volume);
        params.put("op_path", "information.mathuserinfo.updatemathstudentinfo");
        return new AppRequest<>(UserEntity.class).requestMath(params);
    }

    @Override
    public Request getRequest(Object... params) {
        return updateStudentInfo((UserEntity) params[0]);
    }
}
