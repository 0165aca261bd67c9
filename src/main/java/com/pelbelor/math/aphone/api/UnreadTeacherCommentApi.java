/*
 * Fetches the homework entries with unread teacher comments from the math API as a list.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.homework.SimpleHomeworkEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

public class UnreadTeacherCommentApi extends BaseApi {

    public static Request getUnreadTeacherComments() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("op_path", "mathexercise.mathshomework.getmathhomeworkunreadteachercommentlist");
        // The anonymous TypeToken subclass keeps the List<SimpleHomeworkEntity> element type,
        // which a Class object cannot express.
        return new AppRequest<List<SimpleHomeworkEntity>>(new TypeToken<List<SimpleHomeworkEntity>>() {
        }).requestMath(params);
    }

    @Override
    public Request getRequest(Object... params) {
        return getUnreadTeacherComments();
    }
}
