package com.pelbelor.math.aphone.entity.task;

import java.io.Serializable;

/**
 * 签到记录
 */
public class CourseSignWeekEntity implements Serializable {
    /**
     * serialVersionUID:序列化
     */
    private static final long serialVersionUID = 1L;
    /**
     * 记录表id
     */
    public int id;
    /**
     * 按照每天记录学习总时长
     */
    public int study_duration;
    /**
     * 签到天
     */
    public int sign;

    /**
     * 当前用户id
     */
    public int uid;
    /**
     * 签到时间
     */
    public long sign_time;
    /**
     * 签到时间
     */
    public long day_time;
    /**
     * 签到总天数
     */
    public int total_sign_days;


}
