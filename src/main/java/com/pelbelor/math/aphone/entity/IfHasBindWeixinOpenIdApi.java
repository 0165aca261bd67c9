/*
 * Builds a request that asks whether a Weixin open id is bound, sending the open id, the app id
 * and fixed business and client values; the reply is parsed into ThreeIsBindEntity.
 */
package com.pelbelor.math.aphone.entity;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.api.AppRequest;

import java.util.HashMap;

import zhl.common.request.Api;
import zhl.common.request.Request;

public class IfHasBindWeixinOpenIdApi extends Api {
    /**
     * @param params open_id 微信openid app_id 应用id
     */
    @Override
    public Request getRequest(Object... params) {
        return ifHasBindWeixinOpenId((String) params[0], (String) params[1]);
    }

    /**
     * Public and static, so callers can build the request without an Api instance; getRequest
     * passes params[0] as open_id and params[1] as appId.
     */
    public static Request ifHasBindWeixinOpenId(String open_id, String appId) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("open_id", open_id);
        // The appId argument is sent under the app_id key.
        param.put("app_id", appId);
        // business_id 7 and client_id are the same for every call, whatever the arguments are.
        param.put("business_id", 7);
        param.put("client_id", "jjmath");
        param.put("op_path", "information.weixinapi.ifhasbindweixinopenid");
        TypeToken<?> typeToken = new TypeToken<ThreeIsBindEntity>() {
        };
        return new AppRequest(typeToken).requestEdu(param);
    }
}
