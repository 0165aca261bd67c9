/*
 * Asks the edu API to start registration for a phone number, with a type value chosen by the
 * caller.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

public class RegisterApplyApi extends BaseApi {
    public Request applyRegister(String phone, int type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("phone", phone);
        params.put("type", type);
        params.put("op_path", "message.security.applyregist");
        return new AppRequest<Object>(new TypeToken<Object>() {
        }).requestEdu(params);
    }

    @Override
    public Request getRequest(Object... params) {
        // params[1] is cast to Integer and then unboxed, so a null there throws
        // NullPointerException.
        return applyRegister((String) params[0], (Integer) params[1]);
    }
}
