/*
 * Fieldless class; an instance carries nothing except its type.
 */
package com.pelbelor.math.aphone.event;

/**
 * 操作成功 作业领取成功事件
 */

public class HomeworkReceivedEvent {

    public HomeworkReceivedEvent(){}
}
