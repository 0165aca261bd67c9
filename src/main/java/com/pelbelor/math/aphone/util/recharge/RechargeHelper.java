/*
 * recharge sends SUBMIT_ORDER behind a cancellable loading dialog, and onSuccess keeps the
 * returned UnionPayEntity and calls UPPayAssistEx.startPay with its internal order number. The
 * host activity must pass its onActivityResult here, which opens RechargeCallbackActivity with the
 * order's out order number and price. purchaseType and order carry data from one step to the next.
 */
package com.pelbelor.math.aphone.util.recharge;

import android.content.Intent;

import com.pelbelor.math.aphone.activity.recharge.RechargeCallbackActivity;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.entity.recharge.UnionPayEntity;
import com.unionpay.UPPayAssistEx;

import zhl.common.base.CommonBaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * Pays for an order from a web page's recharge call: the server places the order, the payment
 * screen takes it, and on return the order's status is asked of the server.
 */
public class RechargeHelper implements RequestCallback {

    /** The payment screen answers this request code. */
    private static final int REQUEST_PAY = 10;

    private final CommonBaseActivity activity;
    /**
     * Saved by recharge for the result screen, which receives it once the payment screen returns.
     */
    private int purchaseType;
    /**
     * Null until the server places an order, and while it is null a payment result is ignored.
     */
    private UnionPayEntity order;

    public RechargeHelper(CommonBaseActivity activity) {
        this.activity = activity;
    }

    public void recharge(int item_id_detail, int amount, int purchase_type, int item_id, int item_type, int remark_id,
                         int activity_status, int activity_source, int activity_purpose, String json) {
        purchaseType = purchase_type;
        // Cancelling the dialog cancels the request; otherwise both callbacks below hide the
        // dialog.
        activity.executeLoadingCanStop(RequestFactory.create(ApiRegistry.SUBMIT_ORDER, item_id_detail, amount, purchase_type,
                item_id, item_type, remark_id, activity_status, activity_source, activity_purpose, json), this);
    }

    @Override
    public void onSuccess(Request request, Response response) {
        activity.hideLoadingDialog();
        if (response.isSuccess()) {
            // Kept so that onActivityResult can pass the order's numbers on.
            order = (UnionPayEntity) response.getData();
            UPPayAssistEx.startPay(activity, null, null, order.getInternal_order_no(), "00");
        } else {
            // A refused order shows the server's message and starts no payment.
            activity.toast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String errorMessage) {
        activity.hideLoadingDialog();
        activity.toast(errorMessage);
    }

    /**
     * Hands a payment screen's result back to the payment under way. Whatever the screen says,
     * the server's status of the order decides.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PAY && order != null) {
            RechargeCallbackActivity.start(activity, "订单支付结果查询", purchaseType, order.getOut_order_no(),
                    String.valueOf(order.getProduct_price()));
        }
    }
}
