/*
 * Submits a class's weekly praise list to the math API, tagged with the ranking it came from.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.SumbitPraiseEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

public class WeekPraiseSubmitApi extends BaseApi {
    public Request submitWeekPraise(int source_type, SumbitPraiseEntity[] praise_list) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // source_type is 1 for the study-time ranking, 2 for the gold ranking.
        params.put("source_type", source_type);
        // The array goes into the map as is; turning it into request data is left to the request
        // layer.
        params.put("praise_list", praise_list);
        params.put("op_path", "mathgroup.mathclassmanage.submitmathclassweekpraise");
        return new AppRequest<Object>(new TypeToken<Object>() {
        }).requestMath(params);
    }

    @Override
    public Request getRequest(Object... params) {
        // Expects an int, then a SumbitPraiseEntity[]; a List in second place fails the cast.
        return submitWeekPraise((int) params[0], (SumbitPraiseEntity[]) params[1]);
    }
}
