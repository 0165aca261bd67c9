// Stand-in for the UnionPay payment SDK (com.unionpay), a billing service that is not rebuilt here.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

/**
 * Opens the payment screen for an order; the screen answers the calling activity's
 * onActivityResult (request code 10) with the extra "pay_result".
 */
public class UPPayAssistEx {

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(context, PayActivity.class);
        // mode, which picks the SDK's server environment, is ignored here.
        intent.putExtra("tn", orderInfo);
        ((Activity) context).startActivityForResult(intent, 10);
        return 0;
    }
}
