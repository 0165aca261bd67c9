/*
 * Builds the notice-list request: getRequest ignores its arguments and delegates to the static
 * buildRequest, which sends user_type 1 and the op path through requestMath and expects a list of
 * NoticeEntity.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.task.NoticeEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class NoticeListRequest extends RequestFactory {
    @Override
    public Request getRequest(Object... params) {
        return buildRequest();
    }

    public static Request buildRequest() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("user_type", 1);
        maps.put("op_path", "mall.mathreward.getmathnoticelist");
        TypeToken typeToken = new TypeToken<List<NoticeEntity>>() {};
        return new AppRequest<>(typeToken).requestMath(maps);
    }
}
