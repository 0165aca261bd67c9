/*
 * No fields; receivers can tell an instance apart only by its class.
 */
package com.pelbelor.math.aphone.event;

/**
 * 切换到第二页事件（弹出购买购课弹窗）
 */

public class SwitchToSecondPageEvent {

    public SwitchToSecondPageEvent(){}
}
