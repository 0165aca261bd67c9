/*
 * Fetches math homework info for one homework id through requestMath into a HomeworkInfoEntity.
 * getRequest forwards one int.
 */
package com.pelbelor.math.aphone.api;

import com.pelbelor.math.aphone.entity.homework.HomeworkInfoEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class GetHomeworkInfoRequest
        extends RequestFactory
{
    public Request getHomeworkInfo(int homeworkId)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("homework_id", homeworkId);
        map.put("op_path", "mathexercise.mathshomework.getmathstudenthomeworkinfo");

        AppRequest<HomeworkInfoEntity> request = new AppRequest<HomeworkInfoEntity>(HomeworkInfoEntity.class);

        return request.requestMath(map);
    }

    @Override
    public Request getRequest(Object... param)
    {
        // The argument must be a boxed Integer; a Long id fails this cast with ClassCastException.
        return getHomeworkInfo((int) param[0]);
    }
}
