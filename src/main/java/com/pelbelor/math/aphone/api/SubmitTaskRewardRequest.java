/*
 * Builds a submission with no parameters through requestEdu, with the reply left untyped as
 * Object. The static builder takes no input, and getRequest ignores its arguments.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class SubmitTaskRewardRequest
        extends RequestFactory
{
    public static Request submitTaskGetReward()
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("op_path", "math.study.submittaskgetreward");
        TypeToken<Object> token = new TypeToken<Object>()
        {
        };

        return new AppRequest<Object>(token).requestEdu(map);
    }

    @Override
    public Request getRequest(Object... param)
    {
        return submitTaskGetReward();
    }
}
