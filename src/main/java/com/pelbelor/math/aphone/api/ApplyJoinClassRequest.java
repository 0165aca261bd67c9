/*
 * Sends a catalog id through requestEdu as an application to join a class, and parses the reply as
 * a StudyProgressEntity. getRequest takes that id as its only argument.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.StudyProgressEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class ApplyJoinClassRequest
        extends RequestFactory
{
    public Request  applyJoinClass(int catalogId)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("catalog_id", catalogId);
        map.put("op_path", "group.classmanage.applyjoinclass");
        TypeToken<StudyProgressEntity> token = new TypeToken<StudyProgressEntity>()
        {
        };

        return new AppRequest<StudyProgressEntity>(token).requestEdu(map);
    }

    @Override
    public Request getRequest(Object... param)
    {
        // The argument must be a boxed Integer; a Long id fails this int cast with
        // ClassCastException.
        return applyJoinClass((int) param[0]);
    }
}
