/*
 * Builds the pay-order status query. params[0] is the order number, sent as out_order_no, and the
 * reply is parsed as OrderStatusEntity through requestPay.
 */
package com.pelbelor.math.aphone.api;

import com.pelbelor.math.aphone.entity.recharge.OrderStatusEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * The state of an order: 0 not paid yet, 1 failed, 2 paid.
 */
public class OrderStatusApi extends BaseApi {

    @Override
    public Request getRequest(Object... params) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("out_order_no", params[0]);
        map.put("op_path", "pay.order.getorderstatus");
        return new AppRequest<OrderStatusEntity>(OrderStatusEntity.class).requestPay(map);
    }
}
