/*
 * Requests every math question of one catalog through requestMath and parses the reply as a single
 * QInfoEntity. getRequest forwards one long catalog id.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.course.QInfoEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class GetAllQuestionsRequest
        extends RequestFactory
{
    public Request  getAllQuestions(long catalogId)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("catalog_id", catalogId);
        map.put("op_path", "course.inner.getallmathquestionbycatalogid");
        TypeToken<QInfoEntity> token = new TypeToken<QInfoEntity>()
        {
        };

        return new AppRequest<QInfoEntity>(token).requestMath(map);
    }

    @Override
    public Request getRequest(Object... param)
    {
        // The argument must be a boxed Long. An Integer such as 5 rather than 5L throws
        // ClassCastException at this cast.
        return getAllQuestions((long) param[0]);
    }
}
