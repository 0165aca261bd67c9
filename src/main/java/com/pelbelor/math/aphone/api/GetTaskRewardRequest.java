/*
 * Asks through requestMath for the task reward of one numeric type, with the reply left untyped as
 * Object. The static builder needs no factory instance.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class GetTaskRewardRequest
        extends RequestFactory
{
    public static Request getTaskReward(int type)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("op_path", "mall.mathreward.getmathtaskreward");
        TypeToken<Object> token = new TypeToken<Object>()
        {
        };

        return new AppRequest<Object>(token).requestMath(map);
    }

    @Override
    public Request getRequest(Object... param)
    {
        // The type must arrive as a boxed Integer, or the cast throws ClassCastException.
        return getTaskReward((int) param[0]);
    }
}
