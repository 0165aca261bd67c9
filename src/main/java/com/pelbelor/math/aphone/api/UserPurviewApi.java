/*
 * Fetches the user's purview entries for a given grade and volume from the pay API, parsed as a
 * List<UserPurviewEntity>.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.entity.UserPurviewEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

public class UserPurviewApi extends BaseApi {
    public static Request getUserPurviewInfo(int grade_id, int volume) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("grade_id", grade_id);
        params.put("volume", volume);
        // user_id comes from App.getUserId() rather than an argument, so it names the current
        // user, while grade and volume are the caller's.
        params.put("user_id", App.getUserId());
        params.put("op_path", "pay.member.getusernewpurviewinfo");
        // Goes through requestPay, so this targets the pay API base URL.
        return new AppRequest<List<UserPurviewEntity>>(new TypeToken<List<UserPurviewEntity>>() {
        }).requestPay(params);
    }

    @Override
    public Request getRequest(Object... params) {
        // Both arguments must be boxed Integers, grade first, then volume.
        return getUserPurviewInfo((int) params[0], (int) params[1]);
    }
}
