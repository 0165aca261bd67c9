/*
 * Submits a user sign-in through requestMath and parses the reply as a SignResultEntity. The
 * builder is private, so callers go through getRequest.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.task.SignResultEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class SubmitUserSignRequest
        extends RequestFactory
{
    private Request  submitUserSign(int noticeType)
    {
        HashMap<String, Object> map = new HashMap<>();
        // The user type is fixed at 1 for every call.
        map.put("user_type", 1);
        map.put("op_path", "mall.mathreward.submitmathusersign");
        TypeToken<SignResultEntity> token = new TypeToken<SignResultEntity>()
        {
        };

        return new AppRequest<SignResultEntity>(token).requestMath(map);
    }

    @Override
    public Request getRequest(Object... param)
    {
        // param[0] must be a boxed Integer, or the cast throws ClassCastException.
        return submitUserSign((int) param[0]);
    }
}
