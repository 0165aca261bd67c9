/*
 * Builds a catalog resource request from the signed-in user's volume and grade, read from
 * App.getUserInfo when the request is built. It sends them through requestMath and parses the
 * reply into a CatalogsEntity.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.entity.task.CatalogsEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class GetCatalogResourceRequest extends RequestFactory {

    public static Request getCatalogResource() {
        HashMap<String, Object> map = new HashMap<>();
        // The value is stored in the map at this point, so reassigning the user info field later
        // does not change this request. If getUserInfo returns null, this line throws
        // NullPointerException.
        map.put("volume", App.getUserInfo().volume);
        map.put("type", 48);
        map.put("grade_id", App.getUserInfo().grade_id);
        map.put("op_path", "course.inner.getcoursecatalogresource");
        TypeToken<CatalogsEntity> token = new TypeToken<CatalogsEntity>() {
        };

        AppRequest<CatalogsEntity> request = new AppRequest<CatalogsEntity>(token);
        return request.requestMath(map);
    }

    @Override
    public Request getRequest(Object... param) {
        return getCatalogResource();
    }

}
