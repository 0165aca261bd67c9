// Stand-in for the UnionPay payment SDK (com.unionpay), a billing service that is not rebuilt here.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The payment screen. No payment can be made here: it closes at once answering "fail", and the
 * order stays unpaid on the server (the stand-in server marks it paid only on a test's own call).
 */
public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "fail"));
        finish();
    }
}
