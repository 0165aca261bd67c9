/*
 * Follows a logged-in user from the main screen through the change-phone screens, verifying the
 * new number with the server's code. It then checks that the user is logged out and can log in
 * with the new number to the same account.
 */
package com.pelbelor.math.aphone.activity.account;

import android.widget.TextView;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.AppRule;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.FrameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Changing the phone number, as the message jump (op 13) opens it from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void newPhoneIsVerifiedAndTheUserLoggedOut() throws Exception {
        AppRule.signIn("13800000001", "123456");
        app.openLogin();
        FrameActivity frame = app.follow(FrameActivity.class);
        // The type constant is what selects the change-phone title that the test checks next,
        // instead of the forgotten-password flow.
        PhoneVerificateActivity.startWithType(frame, PhoneVerificateActivity.TYPE_CHANGE_PHONE);

        PhoneVerificateActivity verify = app.follow(PhoneVerificateActivity.class);
        assertEquals("更换手机号", ((TextView) verify.findViewById(R.id.tv_title)).getText().toString());
        AppRule.type(verify, R.id.il_phone_number, "13900000005");
        verify.findViewById(R.id.tv_next).performClick();

        VerificationCodeActivity code = app.follow(VerificationCodeActivity.class);
        AppRule.type(code, R.id.il_verification_code, app.server.smsCode("13900000005"));
        // On this screen the click on tv_sms_again submits the typed code; the flow moves on only
        // because of it.
        code.findViewById(R.id.tv_sms_again).performClick();

        LoginActivity login = app.follow(LoginActivity.class);
        assertEquals("修改成功，请重新登录", AppRule.toast());
        assertFalse(App.isLogin());
        AccountFlows.logIn(login, "13900000005", "123456");
        app.follow(FrameActivity.class);
        // The user id stays 10001 after logging in with the new number, which shows that the same
        // account changed its phone rather than a new account being created.
        assertEquals(10001, App.getUserId());
    }
}
