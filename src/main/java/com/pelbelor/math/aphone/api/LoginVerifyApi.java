package com.pelbelor.math.aphone.api;

import com.pelbelor.math.aphone.entity.VerificationEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

public class LoginVerifyApi extends BaseApi {
    /**
     * Takes no arguments and goes through requestEdu, so the address is the edu API base URL plus
     * op_path.
     */
    public static Request loginVerify() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("op_path", "information.userinfo.loginverify");
        return new AppRequest<VerificationEntity>(VerificationEntity.class).requestEdu(params);
    }

    @Override
    public Request getRequest(Object... params) {
        return loginVerify();
    }


}
