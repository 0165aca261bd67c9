/*
 * Submits one homework question result to the math API, copying fields of a SumbitQuestionEntity
 * into request parameters and parsing the reply into CatlogsResultEntity.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.course.CatlogsResultEntity;
import com.pelbelor.math.aphone.entity.course.SumbitQuestionEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

public class SubmitQuestionResultApi extends BaseApi {

    public Request submitQuestionResult(SumbitQuestionEntity
                                                sqe) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("if_right", sqe.if_right);
        params.put("question_guids", sqe.question_guids);
        params.put("remark", sqe.remark);
        // Two keys differ from the entity's field names: score goes out as total_score, and
        // course_type as module_type on the line below. Renaming either side means keeping this
        // mapping in step.
        params.put("total_score", sqe.score);
        params.put("spend_time", sqe.spend_time);
        params.put("catalog_id", sqe.catalog_id);
        params.put("module_id", sqe.module_id);
        params.put("module_type", sqe.course_type);
        params.put("homework_id", sqe.homework_id);
        params.put("homework_item_type", sqe.homework_item_type);
        params.put("op_path", "mathexercise.mathshomework.submitmathhomeworkquestionresult");

        // The diamond takes its type from the TypeToken, making this an
        // AppRequest<CatlogsResultEntity>.
        return new AppRequest<>(new TypeToken<CatlogsResultEntity>() {
        }).requestMath(params);
    }

    @Override
    public Request getRequest(Object... params) {
        return submitQuestionResult((SumbitQuestionEntity) params[0]);
    }
}
