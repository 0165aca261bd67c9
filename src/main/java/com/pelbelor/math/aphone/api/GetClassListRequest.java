/*
 * Lists the classes of one school and grade through requestEdu, parsed as a list of
 * ClassInfoEntity. getRequest takes the school id, the school name and the grade id in that order.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.ClassInfoEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

public class GetClassListRequest
        extends RequestFactory
{
    public Request getClassList(long schid, String schName, long gradeid)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("school_id", schid);
        // School type and subject id are both fixed at 1, so only the school and the grade vary
        // from call to call.
        map.put("school_type", 1);
        map.put("school_name", schName);
        map.put("grade_id", gradeid);
        map.put("subject_id", 1);
        map.put("op_path", "group.classmanage.getclasslist");
        TypeToken<List<ClassInfoEntity>> token = new TypeToken<List<ClassInfoEntity>>()
        {
        };

        return new AppRequest<List<ClassInfoEntity>>(token).requestEdu(map);
    }

    @Override
    public Request getRequest(Object... param)
    {
        // Both ids must be boxed Longs and the name must be a String. Passing an Integer id throws
        // ClassCastException.
        return getClassList((long) param[0], (String) param[1], (long) param[2]);
    }
}
