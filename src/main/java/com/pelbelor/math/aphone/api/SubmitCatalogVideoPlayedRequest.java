/*
 * Reports that a catalog video was played by sending the catalog id and module id through
 * requestMath. The reply is parsed as a TodayGoldEntity.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.task.TodayGoldEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class SubmitCatalogVideoPlayedRequest
        extends RequestFactory
{
    public Request  submitCatalogVideoPlayed(long catalog_id, int module_id)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("catalog_id", catalog_id);
        map.put("module_id", module_id);
        map.put("op_path", "course.inner.submitcatalogvideoplayed");
        TypeToken<TodayGoldEntity> token = new TypeToken<TodayGoldEntity>()
        {
        };

        return new AppRequest<TodayGoldEntity>(token).requestMath(map);
    }

    @Override
    public Request getRequest(Object... param)
    {
        // param[0] must be a boxed Long and param[1] a boxed Integer. Passing 3 instead of 3L for
        // the catalog id throws ClassCastException.
        return submitCatalogVideoPlayed((long) param[0], (int) param[1]);
    }
}
