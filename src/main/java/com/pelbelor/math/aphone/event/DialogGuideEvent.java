/*
 * Holds no data; an instance is distinguished only by its type.
 */
package com.pelbelor.math.aphone.event;

/**
 * 对话中的引导事件
 */

public class DialogGuideEvent {

    public DialogGuideEvent(){}
}
