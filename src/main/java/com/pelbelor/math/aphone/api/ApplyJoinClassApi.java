/*
 * Builds the edu request that applies to join a class, sending the class id, the current user's
 * real name and a cleaned request message.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.App;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

public class ApplyJoinClassApi extends BaseApi {
    public Request applyJoinClass(int class_id, String request_info) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("class_id", class_id);
        params.put("id_type", 1);
        // App.getUserInfo() must be non-null here, or this line throws NullPointerException.
        params.put("real_name", App.getUserInfo().real_name);
        // Removes newlines and double quotes. The text hi, a newline, then "me" in quotes becomes
        // hime; a null request_info throws NullPointerException.
        params.put("request_info", request_info.replace("\n","").replace("\"",""));
        params.put("subject_id", 1);
        params.put("op_path", "group.classmanage.applyjoinclass");
        return new AppRequest<Object>(new TypeToken<Object>() {
        }).requestEdu(params);
    }

    @Override
    public Request getRequest(Object... params) {
        return applyJoinClass((int) params[0], (String) params[1]);
    }
}
