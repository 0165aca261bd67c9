/*
 * Fetches the day's gold figure from the math API with no parameters beyond op_path.
 */
package com.pelbelor.math.aphone.api;

import com.pelbelor.math.aphone.entity.task.TodayGoldEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

public class DailyGoldApi extends BaseApi {
    public static Request getDailyGold() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("op_path", "course.mathstudysign.getdailyobtaingold");
        // A plain Class suffices because TodayGoldEntity is not generic.
        return new AppRequest<TodayGoldEntity>(TodayGoldEntity.class).requestMath(params);
    }

    @Override
    public Request getRequest(Object... params) {
        return getDailyGold();
    }
}
