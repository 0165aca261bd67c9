/*
 * Starts at the login screen, taps the QQ or WeChat icon and follows each screen the app opens
 * next. A bound QQ account goes straight to FrameActivity, signed in as user 10003. A new WeChat
 * account first enters a phone, then an SMS code read back from the server, then a password on a
 * screen whose name field arrives filled. It ends at grade selection with the new phone and name
 * stored.
 */
package com.pelbelor.math.aphone.activity.account;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.AppRule;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.FrameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Logging in with QQ or WeChat through the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void boundQqAccountLogsInWithItsToken() throws Exception {
        app.openLogin().findViewById(R.id.iv_qq).performClick();
        app.follow(FrameActivity.class);
        assertEquals(10003, App.getUserId());
        assertEquals("13800000003", App.getUserInfo().phone);
    }

    @Test
    public void newWeChatAccountBindsAPhoneThenLogsIn() throws Exception {
        app.openLogin().findViewById(R.id.iv_wx).performClick();
        PhoneVerificateActivity verify = app.follow(PhoneVerificateActivity.class);
        AppRule.type(verify, R.id.il_phone_number, "13900000009");
        verify.findViewById(R.id.tv_next).performClick();

        VerificationCodeActivity code = app.follow(VerificationCodeActivity.class);
        // The typed code is the one the server issued for that phone, so the check passes without
        // a real SMS.
        AppRule.type(code, R.id.il_verification_code, app.server.smsCode("13900000009"));
        code.findViewById(R.id.tv_sms_again).performClick();

        SetPasswordActivity password = app.follow(SetPasswordActivity.class);
        // The name is already filled in when the screen opens, and the same value is later stored
        // as real_name.
        assertEquals("小红", AppRule.input(password, R.id.ilName).getText().toString());
        AppRule.type(password, R.id.ilPwd, "abc123");
        password.findViewById(R.id.tvNext).performClick();

        // The bound account is back at login, which signs it in; it has no grade yet.
        app.follow(SelectGradeActivity.class);
        assertEquals("13900000009", App.getUserInfo().phone);
        assertEquals("小红", App.getUserInfo().real_name);
    }
}
