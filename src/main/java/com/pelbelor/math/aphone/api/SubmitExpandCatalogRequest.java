/*
 * Submits an expanded catalog for a course through requestMath and parses the reply as a
 * SignResultEntity. The builder is private, so getRequest is the only way in.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.task.SignResultEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class SubmitExpandCatalogRequest
        extends RequestFactory
{
    private Request  submitExpandCatalog(long catalog_id, long course_id)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("catalog_id", catalog_id);
        map.put("course_id", course_id);
        map.put("op_path", "course.inner.submituserexpandcatalogid");
        TypeToken<SignResultEntity> token = new TypeToken<SignResultEntity>()
        {
        };

        return new AppRequest<SignResultEntity>(token).requestMath(map);
    }

    @Override
    public Request getRequest(Object... param)
    {
        // Both arguments must be boxed Longs, in the order catalog id then course id. An Integer
        // for either one throws ClassCastException.
        return submitExpandCatalog((long) param[0], (long) param[1]);
    }
}
