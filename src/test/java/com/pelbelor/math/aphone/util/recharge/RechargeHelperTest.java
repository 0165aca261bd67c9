/*
 * Drives RechargeHelper the two ways it is reached: from a web page through the WebViewJsBridge
 * interface, and directly on a plain activity with no login. The first test follows an order
 * through the PayActivity result to RechargeCallbackActivity. That screen keeps querying the order
 * and counts down while it is unpaid; once the server marks it paid, it shows success and calls
 * back into the page. waitFor idles the main looper until its supplier gives a non-null value or
 * the time runs out.
 */
package com.pelbelor.math.aphone.util.recharge;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.StandInServerRule;
import com.pelbelor.math.aphone.activity.personal.CommonWebViewActivity;
import com.pelbelor.math.aphone.activity.recharge.RechargeCallbackActivity;
import com.pelbelor.math.aphone.fragment.PersonalTab;
import com.pelbelor.math.aphone.ui.webview.CommonWebView;
import com.pelbelor.math.aphone.ui.webview.WebViewJsBridge;
import com.unionpay.uppay.PayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.Supplier;

import zhl.common.base.CommonBaseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeHelperTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /**
     * Returns null on timeout, so condition checks supply true or null, and callers assert the
     * outcome afterwards.
     */
    private static <T> T waitFor(Supplier<T> value, long millis) throws InterruptedException {
        T result = null;
        for (long end = System.currentTimeMillis() + millis; result == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            result = value.get();
            Thread.sleep(10);
        }
        return result;
    }

    @Test
    public void paymentShowsTheOrdersStatusFromTheServer() throws Exception {
        PersonalTab.login("13800000001");
        CommonWebViewActivity.start(App.getContext(), rule.server.url() + "/files/service.html", true);
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The page's CommonWebView wraps a WebView whose shadow holds the registered JavaScript
        // interfaces, so the bridge can be called as the page's script would call it.
        ShadowWebView engine = shadowOf((WebView) ((CommonWebView) page.findViewById(R.id.webView)).getView());
        ((WebViewJsBridge) engine.getJavascriptInterface(WebViewJsBridge.NAME)).recharge(1, 3000, 5, 2, 1, 0, 0, 0, 0, "{}");

        // The order is placed, then the payment screen takes it and answers.
        ShadowActivity.IntentForResult pay = waitFor(() -> shadowOf(page).getNextStartedActivityForResult(), 5000);
        // Robolectric runs no started activity, so the pay screen is built from the intent and its
        // result is handed back with receiveResult.
        Activity payScreen = Robolectric.buildActivity(PayActivity.class, pay.intent).create().get();
        shadowOf(page).receiveResult(pay.intent, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());

        // Handling that result opens the status screen, whose intent carries outTradeNo, the order
        // the server is told to mark paid below.
        Intent statusIntent = shadowOf(page).getNextStartedActivity();
        RechargeCallbackActivity status = Robolectric.buildActivity(RechargeCallbackActivity.class, statusIntent).setup().get();
        TextView mainTip = status.findViewById(R.id.txt_recharge);
        TextView countdown = status.findViewById(R.id.iv_status);
        // After the first query the unpaid order keeps the screen waiting, counting down.
        waitFor(() -> countdown.getText().toString().startsWith("58") ? true : null, 3000);
        assertEquals(status.getString(R.string.me_validating), mainTip.getText().toString());

        rule.server.payOrder(statusIntent.getStringExtra("outTradeNo"));
        waitFor(() -> "开通会员成功".contentEquals(mainTip.getText()) ? true : null, 6000);
        assertEquals("开通会员成功", mainTip.getText().toString());
        // The page is told.
        assertEquals("javascript:rechargeMoneySuccess()", engine.getLastLoadedUrl());
    }

    @Test
    public void signedOutOrderIsRefusedAndNothingIsPaid() throws Exception {
        CommonBaseActivity page = Robolectric.setupActivity(CommonBaseActivity.class);
        // The same arguments as the bridge call in the first test, but with no logged-in user.
        new RechargeHelper(page).recharge(1, 3000, 5, 2, 1, 0, 0, 0, 0, "{}");

        assertEquals("请先登录", waitFor(ShadowToast::getTextOfLatestToast, 5000));
        // Nothing was started for a result, so no payment screen opened.
        assertNull(shadowOf(page).getNextStartedActivityForResult());
    }
}
