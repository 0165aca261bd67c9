/*
 * Holds the values for a bank-card payment of gold: the internal transaction number, the price of
 * the gold product and the gold order number. Each value sits behind a getter and setter.
 */
package com.pelbelor.math.aphone.entity.recharge;

import java.io.Serializable;

/**
 * 银联支付
 */
public class UnionPayEntity implements Serializable {
    /**
     * 交易流水号
     */
    private String internal_order_no;
    /**
     * 购买金币产品的金额
     */
    private int product_price;

    /**
     * 金币支付订单号
     */
    private String out_order_no;

    public String getInternal_order_no() {
        return internal_order_no;
    }

    public void setInternal_order_no(String internal_order_no) {
        this.internal_order_no = internal_order_no;
    }

    /**
     * The price is a whole int, and this class does not fix its unit, so callers must agree on it.
     */
    public int getProduct_price() {
        return product_price;
    }

    public void setProduct_price(int product_price) {
        this.product_price = product_price;
    }

    public String getOut_order_no() {
        return out_order_no;
    }

    public void setOut_order_no(String out_order_no) {
        this.out_order_no = out_order_no;
    }
}
