/*
 * Requests this week's duration ranking for the signed-in user's class through requestMath, as a
 * list of ClassmateRankEntity. The class id comes from App.getUserInfo and not from the caller, so
 * getRequest ignores its arguments.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.entity.ClassmateRankEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

public class GetWeekDurationRankingRequest
        extends RequestFactory
{
    public Request getWeekDurationRanking()
    {
        HashMap<String, Object> map = new HashMap<>();
        // The class id is read when the request is built. If getUserInfo returns null, this line
        // throws NullPointerException.
        map.put("class_id", App.getUserInfo().class_id);
        map.put("op_path", "mathgroup.mathclassmanage.getmathclassweekdutationranking");
        TypeToken<List<ClassmateRankEntity>> token = new TypeToken<List<ClassmateRankEntity>>()
        {
        };

        return new AppRequest<List<ClassmateRankEntity>>(token).requestMath(map);
    }

    @Override
    public Request getRequest(Object... param)
    {
        return getWeekDurationRanking();
    }
}
