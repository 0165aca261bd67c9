/*
 * Builds the province-list request, which carries only the op path, so every call yields the same
 * request content; getRequest ignores its arguments and the static buildRequest can be called
 * directly.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.ChooseClassEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class ProvinceListRequest extends RequestFactory {
    @Override
    public Request getRequest(Object... params) {
        return buildRequest();
    }

    public static Request buildRequest() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("op_path", "resource.area.getprovinceinfo");
        TypeToken typeToken = new TypeToken<List<ChooseClassEntity>>() {};
        // Sent with requestEdu, and the reply is parsed as a list of ChooseClassEntity.
        return new AppRequest<>(typeToken).requestEdu(maps);
    }
}
