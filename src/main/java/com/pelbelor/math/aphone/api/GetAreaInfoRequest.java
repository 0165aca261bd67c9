/*
 * Looks up the area entries under one city code through requestEdu. The static builder can be
 * called directly, or through getRequest with one String argument.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.ChooseClassEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

public class GetAreaInfoRequest extends RequestFactory {
    /**
     * The cityCode argument is sent under the key city_code. The reply is a list of
     * ChooseClassEntity.
     */
    public static Request getAreaInfo(String cityCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("city_code", cityCode);
        map.put("op_path", "resource.area.getareainfo");
        // The anonymous subclass keeps the List<ChooseClassEntity> element type available to Gson
        // at runtime.
        TypeToken<List<ChooseClassEntity>> token = new TypeToken<List<ChooseClassEntity>>() {
        };

        AppRequest<List<ChooseClassEntity>> request = new AppRequest<List<ChooseClassEntity>>(token);
        return request.requestEdu(map);
    }

    @Override
    public Request getRequest(Object... param) {
        // A non-String argument throws ClassCastException. A null passes the cast and is put in
        // the map as the city code.
        return getAreaInfo((String) param[0]);
    }
}
