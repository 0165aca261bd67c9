/*
 * Copies a question result from a SumbitQuestionEntity into request fields and submits it through
 * requestMath. The reply is parsed as a CatlogsResultEntity, and getRequest takes the entity as
 * its one argument.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.course.CatlogsResultEntity;
import com.pelbelor.math.aphone.entity.course.SumbitQuestionEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class SubmitQuestionResultRequest
        extends RequestFactory
{
    public Request  submitQuestionResult(SumbitQuestionEntity entity)
    {
        HashMap<String, Object> map = new HashMap<>();
        // Each field is read from the entity when the request is built. A null entity throws
        // NullPointerException on this first field read, before any request exists.
        map.put("course_type", entity.course_type);
        map.put("if_right", entity.if_right);
        // The index is always 0, whatever the entity holds.
        map.put("index", 0);
        map.put("module_id", entity.module_id);
        map.put("question_guids", entity.question_guids);
        map.put("remark", entity.remark);
        map.put("score", entity.score);
        map.put("op_path", "course.inner.submitmathquestionresult");
        TypeToken<CatlogsResultEntity> token = new TypeToken<CatlogsResultEntity>()
        {
        };

        return new AppRequest<CatlogsResultEntity>(token).requestMath(map);

    }

    @Override
    public Request getRequest(Object... param)
    {
        // The argument must be a SumbitQuestionEntity, or the cast throws ClassCastException.
        return submitQuestionResult((SumbitQuestionEntity) param[0]);
    }
}
