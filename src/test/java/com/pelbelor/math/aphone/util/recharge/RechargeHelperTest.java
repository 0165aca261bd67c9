package com.pelbelor.math.aphone.util.recharge;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.StandInServerRule;
import com.pelbelor.math.aphone.activity.recharge.RechargeCallbackActivity;
import com.pelbelor.math.aphone.api.AppRequest;
import com.pelbelor.math.aphone.event.ChargeHolder;
import com.unionpay.uppay.PayActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import zhl.common.base.CommonBaseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeHelperTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    private final AtomicReference<ChargeHolder> charged = new AtomicReference<>();

    @Subscribe
    public void onCharge(ChargeHolder event) {
        charged.set(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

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
        App.loginOauth(App.getContext(), "13800000001", "123456", new AppRequest<>(), false);
        EventBus.getDefault().register(this);
        CommonBaseActivity page = Robolectric.setupActivity(CommonBaseActivity.class);
        RechargeHelper helper = new RechargeHelper(page);
        helper.recharge(1, 3000, 5, 2, 1, 0, 0, 0, 0, "{}");

        // The order is placed, then the payment screen takes it and answers.
        ShadowActivity.IntentForResult pay = waitFor(() -> shadowOf(page).getNextStartedActivityForResult(), 5000);
        Activity payScreen = Robolectric.buildActivity(PayActivity.class, pay.intent).create().get();
        helper.onActivityResult(pay.requestCode, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());

        Intent statusIntent = shadowOf(page).getNextStartedActivity();
        RechargeCallbackActivity status = Robolectric.buildActivity(RechargeCallbackActivity.class, statusIntent).setup().get();
        TextView mainTip = status.findViewById(R.id.txt_recharge);
        TextView countdown = status.findViewById(R.id.iv_status);
        // After the first query the unpaid order keeps the screen waiting, counting down.
        waitFor(() -> countdown.getText().toString().startsWith("58") ? true : null, 3000);
        assertEquals(status.getString(R.string.me_validating), mainTip.getText().toString());
        assertNull(charged.get());

        rule.server.payOrder(statusIntent.getStringExtra("outTradeNo"));
        waitFor(() -> "开通会员成功".contentEquals(mainTip.getText()) ? true : null, 6000);
        assertEquals("开通会员成功", mainTip.getText().toString());
        assertEquals(ChargeHolder.ChargeEvent.CHARGE_SUCCESS, charged.get().event);
    }

    @Test
    public void signedOutOrderIsRefusedAndNothingIsPaid() throws Exception {
        CommonBaseActivity page = Robolectric.setupActivity(CommonBaseActivity.class);
        new RechargeHelper(page).recharge(1, 3000, 5, 2, 1, 0, 0, 0, 0, "{}");

        assertEquals("请先登录", waitFor(ShadowToast::getTextOfLatestToast, 5000));
        assertNull(shadowOf(page).getNextStartedActivityForResult());
    }
}
