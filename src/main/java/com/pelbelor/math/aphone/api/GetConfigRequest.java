/*
 * Reads one common config entry by key through requestEdu and parses the value into a
 * SpokenConfigEntity. getRequest forwards the key as its only argument.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.SpokenConfigEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class GetConfigRequest extends RequestFactory {

    /**
     * This is a key prefix offered to callers. getConfig does not prepend it, so callers must
     * build the full key themselves.
     */
    public static final String HTML_URL_PREFIX = "math_html_url_";

    public static Request getConfig(String type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("key", type);
        map.put("op_path", "config.common.getconfig");
        TypeToken<SpokenConfigEntity> token = new TypeToken<SpokenConfigEntity>() {

        };
        AppRequest<SpokenConfigEntity> request = new AppRequest<SpokenConfigEntity>(token);
        return request.requestEdu(map);
    }

    @Override
    public Request getRequest(Object... param) {
        return getConfig((String) param[0]);
    }

}
