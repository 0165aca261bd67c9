/*
 * Fetches the math share configuration for the current user's grade and parses it into
 * SignShareConfigEntity.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.entity.task.SignShareConfigEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

public class ShareConfigApi extends BaseApi {

    public static Request getShareConfig() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // type and user_type are fixed at 1. Only grade_id varies; it comes from App's user info,
        // which must be loaded or the call throws NullPointerException.
        params.put("type", 1);
        params.put("user_type", 1);
        params.put("grade_id", App.getUserInfo().grade_id);
        params.put("op_path", "mall.mathreward.getmathshareconfig");
        return new AppRequest<SignShareConfigEntity>(new TypeToken<SignShareConfigEntity>() {
        }).requestMath(params);
    }

    @Override
    public Request getRequest(Object... params) {
        return getShareConfig();
    }
}
