/*
 * Resets a forgotten password through phone verification and the server's code, then logs in with
 * the new password on the login screen that opened the flow. The old screen stays under the reset
 * screens and is reused at the end.
 */
package com.pelbelor.math.aphone.activity.account;

import com.pelbelor.math.aphone.AppRule;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.FrameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Resetting a forgotten password, then logging in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ReSetPasswordActivityTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        LoginActivity login = app.openLogin();
        // The forgotten-password link opens the same verification screen as the change-phone flow,
        // with its own type.
        login.findViewById(R.id.tv_forget_pwd).performClick();
        PhoneVerificateActivity verify = app.follow(PhoneVerificateActivity.class);
        AppRule.type(verify, R.id.il_phone_number, "13800000001");
        verify.findViewById(R.id.tv_next).performClick();

        VerificationCodeActivity code = app.follow(VerificationCodeActivity.class);
        AppRule.type(code, R.id.il_verification_code, app.server.smsCode("13800000001"));
        code.findViewById(R.id.tv_sms_again).performClick();

        ReSetPasswordActivity reset = app.follow(ReSetPasswordActivity.class);
        AppRule.type(reset, R.id.il_pwd, "654321");
        reset.findViewById(R.id.tv_next).performClick();
        // The reset screen closes after the server confirms, and only then is the success toast
        // checked.
        AppRule.until(reset::isFinishing);
        assertEquals("密码重置成功，请使用新密码登录", AppRule.toast());

        // Logging in with the new password on the original login screen, followed by its
        // finishing, shows that the server now stores that password.
        AccountFlows.logIn(login, "13800000001", "654321");
        app.follow(FrameActivity.class);
        assertTrue(login.isFinishing());
    }
}
