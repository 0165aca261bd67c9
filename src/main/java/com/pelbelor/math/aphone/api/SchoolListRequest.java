package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.ChooseClassEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class SchoolListRequest extends RequestFactory {
    @Override
    public Request getRequest(Object... params) {
        // Expects province and city as Strings and a boxed Integer label, in that order.
        String province = (String) params[0];
        String city = (String) params[1];
        int label=(int)params[2];
        return buildRequest(province, city,label);
    }

    public static Request buildRequest(String province, String city,int label) {
        HashMap<String, Object> maps = new HashMap<>();
        // The province argument is sent as city_code and city as area_code, so callers must keep
        // that order.
        maps.put("city_code", province);
        maps.put("area_code", city);
        maps.put("branch_type", label);
        maps.put("op_path", "resource.school.getschoolinfo");
        TypeToken typeToken = new TypeToken<List<ChooseClassEntity>>() {
        };
        return new AppRequest<>(typeToken).requestEdu(maps);
    }
}
