/*
 * Fetches the unread math message count with no parameters beyond op_path.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.message.UnreadMessageCountEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

public class UnreadMessageCountApi extends BaseApi {
    public static Request getUnreadMessageCount() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("op_path", "message.mathmessage.getmathunreadmessagecount");
        return new AppRequest<UnreadMessageCountEntity>(new TypeToken<UnreadMessageCountEntity>() {
        }).requestMath(params);
    }


    @Override
    public Request getRequest(Object... params) {
        // Ignores whatever arguments are passed.
        return getUnreadMessageCount();
    }
}
