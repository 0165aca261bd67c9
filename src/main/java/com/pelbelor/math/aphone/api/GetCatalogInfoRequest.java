/*
 * Requests the course catalog info for one catalog id through requestMath and parses the reply as
 * a CatalogLevel0. getRequest is the positional entry point.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.task.CatalogLevel0;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class GetCatalogInfoRequest extends RequestFactory {
    @Override
    public Request getRequest(Object... param) {
        // getCatalogInfo is an instance method, so this path needs a factory object. The argument
        // must be a boxed Long, or the cast throws ClassCastException.
        return getCatalogInfo((long) param[0]);
    }

    public Request getCatalogInfo(long catalogId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("catalog_id", catalogId);
        map.put("op_path","course.inner.getmathcoursecataloginfo");

        TypeToken<CatalogLevel0> token = new TypeToken<CatalogLevel0>() {};
        AppRequest<CatalogLevel0> request = new AppRequest<CatalogLevel0>(token);
        return request.requestMath(map);
    }
}
