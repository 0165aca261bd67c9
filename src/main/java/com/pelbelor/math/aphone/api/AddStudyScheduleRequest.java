/*
 * Sends a weekly lesson count and a current catalog id through requestMath, with the reply left
 * untyped as Object. getRequest maps its two positional arguments onto addStudySchedule.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class AddStudyScheduleRequest
        extends RequestFactory
{
    public Request  addStudySchedule(int week_lessons, int current_catalog_id)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("week_lessons", week_lessons);
        map.put("current_catalog_id", current_catalog_id);
        map.put("op_path", "course.mathstudysign.adduserstudyschedule");
        TypeToken<Object> token = new TypeToken<Object>()
        {
        };

        return new AppRequest<Object>(token).requestMath(map);
    }

    @Override
    public Request getRequest(Object... param)
    {
        // param[0] is week_lessons and param[1] is current_catalog_id. Each must be a boxed
        // Integer, or the cast throws ClassCastException.
        return addStudySchedule((int) param[0], (int) param[1]);
    }
}
