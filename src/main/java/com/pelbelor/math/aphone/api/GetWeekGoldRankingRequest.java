/*
 * Builds the weekly gold ranking request for the signed-in user's class and parses a list of
 * ClassmateRankEntity through requestMath. It matches the duration ranking request except for its
 * op_path.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.entity.ClassmateRankEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

public class GetWeekGoldRankingRequest
        extends RequestFactory
{
    public Request getWeekGoldRanking()
    {
        HashMap<String, Object> map = new HashMap<>();
        // The class id is taken from the current user info, so callers pass nothing. A null user
        // info throws NullPointerException here.
        map.put("class_id", App.getUserInfo().class_id);
        map.put("op_path", "mathgroup.mathclassmanage.getmathclassweekgoldranking");
        TypeToken<List<ClassmateRankEntity>> token = new TypeToken<List<ClassmateRankEntity>>()
        {
        };

        return new AppRequest<List<ClassmateRankEntity>>(token).requestMath(map);
    }

    @Override
    public Request getRequest(Object... param)
    {
        return getWeekGoldRanking();
    }
}
