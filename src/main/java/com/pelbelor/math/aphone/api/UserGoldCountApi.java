package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.UserGoldEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

public class UserGoldCountApi extends BaseApi {
    public static Request getUserGoldCount() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("op_path", "mall.reward.getusergoldcount");
        // requestPay sends this to the pay API base URL, not the math one. The helper chosen
        // decides the host.
        return new AppRequest<UserGoldEntity>(new TypeToken<UserGoldEntity>() {
        }).requestPay(params);
    }

    @Override
    public Request getRequest(Object... params) {
        return getUserGoldCount();
    }
}
