/*
 * Fetches the ad configuration for one numeric type through requestEdu and parses the reply as a
 * list of AdEntity. getAdConfig is static, so callers can build the request without a factory
 * instance. getRequest forwards one int argument.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.AdEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

public class GetAdConfigRequest extends RequestFactory {

    /**
     * These are named values for the type argument of getAdConfig. The code shown passes the
     * number through unchanged and never checks it against them.
     */
    public static final int AD_TYPE_1 = 1;
    public static final int AD_TYPE_2 = 2;
    public static final int AD_TYPE_3 = 3;
    public static final int AD_TYPE_4 = 4;

    public static Request getAdConfig(int type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("op_path", "resource.app.getadconfig");
        // The anonymous subclass lets Gson keep the element type of List<AdEntity>, which a plain
        // List.class would lose.
        TypeToken<List<AdEntity>> token = new TypeToken<List<AdEntity>>() {

        };
        AppRequest<List<AdEntity>> request = new AppRequest<List<AdEntity>>(token);
        return request.requestEdu(map);
    }

    @Override
    public Request getRequest(Object... param) {
        return getAdConfig((int) param[0]);
    }

}
