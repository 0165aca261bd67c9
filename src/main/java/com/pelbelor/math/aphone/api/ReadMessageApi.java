/*
 * Marks math messages as read by sending their ids to the math API.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

public class ReadMessageApi extends BaseApi {
    public Request readMessage(ArrayList<Integer> ids) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ids", ids);
        params.put("op_path", "message.mathmessage.readmathmessage");
        return new AppRequest<Object>(new TypeToken<Object>() {
        }).requestMath(params);
    }

    @Override
    public Request getRequest(Object... params) {
        // This cast is unchecked under erasure, so a list holding other element types passes here
        // and is sent as is.
        return readMessage((ArrayList<Integer>) params[0]);
    }
}
