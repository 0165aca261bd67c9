/*
 * Builds the sign-in data request for user_type 1 through requestMath; the reply is parsed as a
 * single SignDataEntity rather than a list, and because buildRequest is private, getRequest is the
 * only way in.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.task.SignDataEntity;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class SignDataRequest extends RequestFactory {
    @Override
    public Request getRequest(Object... params) {
        return buildRequest();
    }

    private Request buildRequest() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("user_type", 1);
        maps.put("op_path", "mall.mathreward.getmathsigndata");
        TypeToken typeToken = new TypeToken<SignDataEntity>() {};
        return new AppRequest<>(typeToken).requestMath(maps);
    }
}
