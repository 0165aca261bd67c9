/*
 * Lists the cities of one province code through requestEdu as ChooseClassEntity entries, the same
 * reply type used for areas. getRequest forwards one String argument.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.ChooseClassEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

public class GetCityInfoRequest extends RequestFactory {
    public static Request getCityInfo(String provincecode) {
        HashMap<String, Object> map = new HashMap<>();
        // The value is put under province_code unchanged, with no trimming, and a null is put as
        // null.
        map.put("province_code", provincecode);
        map.put("op_path", "resource.area.getcityinfo");
        TypeToken<List<ChooseClassEntity>> token = new TypeToken<List<ChooseClassEntity>>() {
        };

        AppRequest<List<ChooseClassEntity>> request = new AppRequest<List<ChooseClassEntity>>(token);
        return request.requestEdu(map);
    }
    @Override
    public Request getRequest(Object... param) {
        return getCityInfo((String) param[0]);
    }
}
