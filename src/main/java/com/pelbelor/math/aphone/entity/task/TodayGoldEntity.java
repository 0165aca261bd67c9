package com.pelbelor.math.aphone.entity.task;

import java.io.Serializable;

/**
 * 今日金币
 */
public class TodayGoldEntity implements Serializable {
    /**
     * 今日可获得金币
     */
    public int gold;
}
