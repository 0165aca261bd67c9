/*
 * Requests the math homework list, filtered by completion and on-time status and optionally with
 * counts. The public constants are the values each filter takes. The only way in is getRequest,
 * whose three positional ints feed the private builder.
 */
package com.pelbelor.math.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.entity.homework.SimpleHomeworkWithCountEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

public class SimpleHomeworkListApi extends BaseApi {
    /**
     * 作业完成状态-未完成
     */
    public static final int FINISH_STATUS_UNFINISHED = 0;
    /**
     * 作业完成状态-已完成
     */
    public static final int FINISH_STATUS_FINISHED = 1;
    /**
     * 作业按时完成状态-不区分
     */
    public static final int ON_TIME_STATUS_NONE = 0;
    /**
     * 作业按时完成状态-按时
     */
    public static final int ON_TIME_STATUS_ON_TIME = 1;
    /**
     * 作业按时完成状态-过期
     */
    public static final int ON_TIME_STATUS_LATE = 2;

    /**
     * 需要作业数量-需要
     */
    public static final int NEED_COUNT_TRUE = 1;
    /**
     * 需要作业数量-不需要
     */
    public static final int NEED_COUNT_FALSE = 0;

    /**
     * Private, so it is reached only through getRequest; the reply is parsed into
     * SimpleHomeworkWithCountEntity.
     */
    private Request getSimpleHomeworkList(int finishStatus, int onTimeStatus, int needCount) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("finish_status", finishStatus);
        params.put("need_count", needCount);
        params.put("on_time_status", onTimeStatus);
        params.put("op_path", "mathexercise.mathshomework.getsimplemathhomeworklist");
        return new AppRequest<SimpleHomeworkWithCountEntity>(new TypeToken<SimpleHomeworkWithCountEntity>() {
        }).requestMath(params);
    }

    @Override
    public Request getRequest(Object... params) {
        // Order is finish status, on-time status, need count. For example, FINISH_STATUS_FINISHED,
        // ON_TIME_STATUS_LATE, NEED_COUNT_FALSE sends finish_status 1, on_time_status 2,
        // need_count 0.
        return getSimpleHomeworkList((int) params[0], (int) params[1], (int) params[2]);
    }
}
