package com.pelbelor.math.aphone.util.recharge;

import android.content.Intent;

/**
 * Pays for an order from a web page's recharge call (the background-jobs issue fills this in).
 */
public class RechargeHelper {

    /**
     * Hands a payment screen's result back to the payment under way.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
