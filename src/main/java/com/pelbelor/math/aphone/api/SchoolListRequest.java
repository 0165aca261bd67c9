/*
 * Builds the school-list request filtered by city code, area code and branch type: getRequest
 * unpacks the three values, and the static buildRequest maps them to city_code, area_code and
 * branch_type before sending through requestEdu, with the reply parsed as a list of
 * ChooseClassEntity.
 */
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
        // Expects the city code and area code as Strings and a boxed Integer branch type, in that
        // order.
        String cityCode = (String) params[0];
        String areaCode = (String) params[1];
        int branchType=(int)params[2];
        return buildRequest(cityCode, areaCode,branchType);
    }

    /**
     * Callers that already hold typed values can call this directly and skip the casts from the
     * Object array.
     */
    public static Request buildRequest(String cityCode, String areaCode,int branchType) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("city_code", cityCode);
        maps.put("area_code", areaCode);
        maps.put("branch_type", branchType);
        maps.put("op_path", "resource.school.getschoolinfo");
        TypeToken typeToken = new TypeToken<List<ChooseClassEntity>>() {
        };
        return new AppRequest<>(typeToken).requestEdu(maps);
    }
}
