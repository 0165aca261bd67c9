/*
 * Wraps one ChargeEvent value. The constructor sets it, and the field stays public so it can be
 * replaced later.
 */
package com.pelbelor.math.aphone.event;

public class ChargeHolder {
    public ChargeEvent event;

    public ChargeHolder(ChargeEvent event) {
        this.event = event;
    }

    public enum ChargeEvent {
        CHARGE_SUCCESS, // 充值成功
        CHARGE_FAILD,    // 充值失败
        BUY_MEMBER_SUCCESS,   // 购买课程成功
        UPDATE_MEMBER_SUCCESS, // 续费课程成功
        CHARGE_USER_MONEY, // 我的 钱包充值
    }
}
