/*
 * Builds the submit-order pay request, whose reply is parsed as UnionPayEntity.
 */
package com.pelbelor.math.aphone.api;

import com.pelbelor.math.aphone.entity.recharge.UnionPayEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Places an order for what a web page's recharge call names; the reply carries the order numbers
 * that the payment and the status query use.
 */
public class SubmitOrderApi extends BaseApi {

    /**
     * params are matched to these keys by position, so a caller must pass at least ten values in
     * this order. Fewer throws ArrayIndexOutOfBoundsException, and extra values are ignored.
     */
    private static final String[] KEYS = {"item_id_detail", "amount", "purchase_type", "item_id", "item_type",
            "remark_id", "activity_status", "activity_source", "activity_purpose", "json"};

    @Override
    public Request getRequest(Object... params) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < KEYS.length; i++) {
            map.put(KEYS[i], params[i]);
        }
        map.put("op_path", "pay.order.submitorder");
        return new AppRequest<UnionPayEntity>(UnionPayEntity.class).requestPay(map);
    }
}
