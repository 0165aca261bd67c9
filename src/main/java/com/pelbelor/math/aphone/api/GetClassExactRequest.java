/*
 * Searches classes by one query string through requestEdu and parses the reply as a list of
 * ClassInfoEntity. getRequest forwards one String.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.ClassInfoEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

public class GetClassExactRequest
        extends RequestFactory
{
    public Request getClassExact(String code)
    {
        HashMap<String, Object> map = new HashMap<>();
        // The code argument is the only search input. It is sent as query_condition with no
        // trimming or validation.
        map.put("query_condition", code);
        map.put("op_path", "group.classmanage.getclassexact");
        TypeToken<List<ClassInfoEntity>> token = new TypeToken<List<ClassInfoEntity>>()
        {
        };

        return new AppRequest<List<ClassInfoEntity>>(token).requestEdu(map);
    }

    @Override
    public Request getRequest(Object... param)
    {
        return getClassExact((String) param[0]);
    }
}
