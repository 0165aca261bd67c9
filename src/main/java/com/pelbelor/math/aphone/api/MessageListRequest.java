/*
 * Builds the paged math-message list request: getRequest unpacks a page number and a timestamp,
 * and buildRequest puts them beside fixed type, message_type and page size values in a parameter
 * map sent through requestMath, with the reply parsed as a list of MessageEntity.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.message.MessageEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class MessageListRequest extends RequestFactory {

    public static final int PAGE_SIZE = 20;

    @Override
    public Request getRequest(Object... params) {
        // params[0] must be a boxed Integer and params[1] a boxed Long; an Integer in the second
        // slot fails the (long) cast with ClassCastException.
        int page_no = (int) params[0];
        long add_time = (long) params[1];
        return buildRequest(page_no,add_time);
    }

    public Request buildRequest(int page_no,long add_time) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("type", 2);
        maps.put("add_time", add_time);
        maps.put("message_type", 1);
        maps.put("page_size", PAGE_SIZE);
        maps.put("page_no", page_no);
        maps.put("op_path", "message.mathmessage.getmathmessage");
        TypeToken typeToken = new TypeToken<List<MessageEntity>>() {};
        return new AppRequest<>(typeToken).requestMath(maps);
    }
}
