/*
 * Builds the request that submits a reward result for a module, sending reward type, module id and
 * module score with user_type 1 through requestEdu and parsing the reply as an AwardResultEntity.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.AwardResultEntity;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class SubmitRewardRequest extends RequestFactory {
    @Override
    public Request getRequest(Object... params) {
        // All three params must be boxed Integers, in the order reward type, module id, module
        // score, matching the order of the buildRequest arguments.
        int reward_type = (int) params[0];
        int modular_id = (int) params[1];
        int modular_score = (int) params[2];
        return buildRequest(reward_type,modular_id, modular_score);
    }

    public static Request buildRequest(int reward_type,int modular_id, int modular_score) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("user_type", 1);
        maps.put("reward_type", reward_type);
        maps.put("modular_id", modular_id);
        maps.put("modular_score", modular_score);
        maps.put("op_path", "mall.reward.submitrewardresult");
        TypeToken typeToken = new TypeToken<AwardResultEntity>() {};
        return new AppRequest<>(typeToken).requestEdu(maps);
    }
}
