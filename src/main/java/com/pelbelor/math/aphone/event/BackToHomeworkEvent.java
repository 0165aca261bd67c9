/*
 * No fields at all; only the class itself tells receivers anything.
 */
package com.pelbelor.math.aphone.event;

/**
 * 操作成功 返回作业的事件
 */

public class BackToHomeworkEvent {

    public BackToHomeworkEvent(){}
}
