/*
 * Plain holder for an order's status, internal order number and gold amount. The private fields
 * are reached only through getters and setters and stay 0 or null until filled.
 */
package com.pelbelor.math.aphone.entity.recharge;

import java.io.Serializable;

/**
 * 读取订单状态
 */
public class OrderStatusEntity implements Serializable {
    /**
     * serialVersionUID:序列化
     */
    private static final long serialVersionUID = 1L;

    /**
     * 订单状态
     */
    private int status;
    /**
     * 订单号
     */
    private String internal_order_no;
    /**
     * 金币
     */
    private int gold;

    /**
     * Numeric status code as received. This class defines no meanings for its values.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInternal_order_no() {
        return internal_order_no;
    }

    public void setInternal_order_no(String internal_order_no) {
        this.internal_order_no = internal_order_no;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }
}
