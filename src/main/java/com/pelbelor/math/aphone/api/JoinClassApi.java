/*
 * Requests joining a class on the edu API, sending the class id and teacher name.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

public class JoinClassApi extends BaseApi {

    public Request joinClass(long class_id, String teacher_name) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("class_id", class_id);
        params.put("teacher_name", teacher_name);
        params.put("op_path", "group.classmanage.joinclass");
        return new AppRequest<Object>(new TypeToken<Object>() {
        }).requestEdu(params);
    }

    @Override
    public Request getRequest(Object... params) {
        // params[0] must be a Long, because casting a boxed Integer to long throws
        // ClassCastException; pass 42L, not 42.
        return joinClass((long) params[0], (String) params[1]);
    }
}
