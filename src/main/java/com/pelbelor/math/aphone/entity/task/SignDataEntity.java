/*
 * Sign-in state: the sign-in count (sign_time), whether signing is already done (if_sign) and the
 * reward rules. Each rule pairs a sign_time with the gold it grants.
 */
package com.pelbelor.math.aphone.entity.task;

import java.io.Serializable;
import java.util.List;

/**
 * 签到数据
 */
public class SignDataEntity implements Serializable {
    /**
     * NOT_SIGN (0) and SIGN_ALREADY (1) are the values to compare if_sign against. if_sign
     * defaults to 0, so an unfilled object reads as not signed.
     */
    public final static int NOT_SIGN = 0;
    public final static int SIGN_ALREADY = 1;

    private static final long serialVersionUID = 1L;
    /**
     * sign_time : 0
     * if_sign : 0
     * sign_rule : [{"sign_time":1,"sign_gold":2},{"sign_time":2,"sign_gold":3},{"sign_time":3,"sign_gold":4},{"sign_time":4,"sign_gold":5},{"sign_time":5,"sign_gold":6},{"sign_time":6,"sign_gold":7},{"sign_time":7,"sign_gold":8}]
     */

    private int sign_time;
    private int if_sign;
    /**
     * In the sample data in the field note, the rule with sign_time 3 grants sign_gold 4. The list
     * is null until set, and finding the rule for a given sign_time is left to callers.
     */
    private List<SignRuleBean> sign_rule;

    public int getSign_time() {
        return sign_time;
    }

    public void setSign_time(int sign_time) {
        this.sign_time = sign_time;
    }

    public int getIf_sign() {
        return if_sign;
    }

    public void setIf_sign(int if_sign) {
        this.if_sign = if_sign;
    }

    public List<SignRuleBean> getSign_rule() {
        return sign_rule;
    }

    public void setSign_rule(List<SignRuleBean> sign_rule) {
        this.sign_rule = sign_rule;
    }

    public static class SignRuleBean implements Serializable {
        /**
         * sign_time : 1
         * sign_gold : 2
         */

        private int sign_time;
        private int sign_gold;

        public int getSign_time() {
            return sign_time;
        }

        public void setSign_time(int sign_time) {
            this.sign_time = sign_time;
        }

        public int getSign_gold() {
            return sign_gold;
        }

        public void setSign_gold(int sign_gold) {
            this.sign_gold = sign_gold;
        }
    }
}
