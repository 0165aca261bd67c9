/*
 * Has no fields; an instance carries nothing beyond its type.
 */
package com.pelbelor.math.aphone.event;

/**
 * 答对后操作弹框事件
 */

public class AnswerRightDialogEvent {

    public AnswerRightDialogEvent(){}
}
