/*
 * Api that turns a phone number and verification code into a request for the
 * information.userinfo.getregisterinfo operation; the reply is parsed as a generic Object.
 */
package com.pelbelor.math.aphone.entity;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.api.AppRequest;

import java.util.HashMap;

import zhl.common.request.Api;
import zhl.common.request.Request;

public class GetRegisterInfoApi extends Api {
    /**
     * @param params phone 手机号 code 验证码
     */
    @Override
    public Request getRequest(Object... params) {
        // params must hold two Strings, phone first and code second; fewer elements or other types
        // throw before any request is built.
        return getRegister((String) params[0], (String) params[1]);
    }
    private static Request getRegister(String phone, String code) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("phone", phone);
        param.put("code", code);
        param.put("op_path", "information.userinfo.getregisterinfo");
        TypeToken<?> typeToken = new TypeToken<Object>() {
        };
        return new AppRequest(typeToken).requestEdu(param);
    }
}
