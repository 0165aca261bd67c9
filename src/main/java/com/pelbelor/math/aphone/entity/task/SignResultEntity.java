/*
 * Result of one sign-in: the gold just earned, the new total gold and the sign count. The field
 * note's sample is gold 20, total_gold 100 and sign_time 3, and all three default to 0 until set.
 */
package com.pelbelor.math.aphone.entity.task;

import java.io.Serializable;

/**
 * 签到结果
 */
public class SignResultEntity implements Serializable {

    /**
     * gold : 20
     * total_gold : 100
     * sign_time : 3
     */

    private int gold;
    private int total_gold;
    private int sign_time;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getTotal_gold() {
        return total_gold;
    }

    public void setTotal_gold(int total_gold) {
        this.total_gold = total_gold;
    }

    public int getSign_time() {
        return sign_time;
    }

    public void setSign_time(int sign_time) {
        this.sign_time = sign_time;
    }
}
