/*
 * Updates a single math student info field through requestMath. Each call decides how the value is
 * typed and which type flag goes with the key. It attaches a result listener that refreshes the
 * cache when a result arrives, and parses the reply as a UserEntity.
 */
package com.pelbelor.math.aphone.api;

import com.pelbelor.math.aphone.cache.CacheRefresher;
import com.pelbelor.math.aphone.entity.UserEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

import java.util.HashMap;

public class UpdateStudentInfoRequest extends RequestFactory {

    public static Request updateStudentInfo(String key, String value, String valueType) {
        HashMap<String, Object> map = new HashMap<>();
        // With valueType "int", "12" becomes 12. A non-numeric or null value throws
        // NumberFormatException before any request exists.
        if ("int".equals(valueType)) {
            map.put(key, Integer.parseInt(value));
        } else {
            map.put(key, value);
        }
        map.put("op_path", "information.mathuserinfo.updatemathstudentinfo");
        // The key is trimmed and compared ignoring case only for choosing the flag, so " Grade_ID
        // " gets type 1. The map key itself keeps its original spaces and case.
        if (key.trim().equalsIgnoreCase("school_id") || key.trim().equalsIgnoreCase("grade_id")) {
            map.put("type", 1);
        } else {
            map.put("type", 0);
        }
        Request request = new AppRequest<UserEntity>(UserEntity.class).requestMath(map);
        // The listener runs CacheRefresher.refresh on every result, whatever the response holds.
        request.setOnResultListener(new Request.OnResultListener() {
            @Override
            public void onResult(Response response) {
                CacheRefresher.refresh();
            }
        });
        return request;
    }

    @Override
    public Request getRequest(Object... param) {
        // The argument order is key, value, then value type, and all three must be Strings or
        // null. A null key throws NullPointerException at the trim.
        return updateStudentInfo((String) param[0], (String) param[1], (String) param[2]);
    }
}
