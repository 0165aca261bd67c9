/*
 * Fetches the math homework that has unread teacher comments through requestMath, as a list of
 * SimpleMathHomework. It takes no parameters, and getRequest ignores its arguments.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.homework.SimpleMathHomework;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

public class GetUnreadTeacherCommentListRequest
        extends RequestFactory
{
    public static Request getUnreadTeacherCommentList()
    {
        HashMap<String, Object> map = new HashMap<>();
        // Only the op_path is put in the map; no ids or filters are added by this builder.
        map.put("op_path", "mathexercise.mathshomework.getmathhomeworkunreadteachercommentlist");

        // The anonymous subclass keeps the list element type visible to Gson at runtime.
        TypeToken<List<SimpleMathHomework>> token = new TypeToken<List<SimpleMathHomework>>()
        {
        };

        return new AppRequest<List<SimpleMathHomework>>(token).requestMath(map);


    }

    @Override
    public Request getRequest(Object... param)
    {
        return getUnreadTeacherCommentList();
    }
}
