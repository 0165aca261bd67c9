/*
 * Sets the reward status for one task reward type through requestMath, with the reply left untyped
 * as Object. getRequest takes the status first and the type second.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class UpdateTaskRewardStatusRequest
        extends RequestFactory
{
    public Request  updateTaskRewardStatus(int reward_status, int type)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("reward_status", reward_status);
        map.put("type", type);
        map.put("op_path", "mall.mathreward.updatemathusertaskrewardstatus");
        TypeToken<Object> token = new TypeToken<Object>()
        {
        };

        return new AppRequest<Object>(token).requestMath(map);
    }

    @Override
    public Request getRequest(Object... param)
    {
        // Both arguments must be boxed Integers. Swapping them sends the type as the status and
        // the status as the type.
        return updateTaskRewardStatus((int) param[0], (int) param[1]);
    }
}
