/*
 * Registers new phones through the verification code and password screens, then checks the
 * automatic login, both back on the existing login screen and on a new one when the first has been
 * finished. Also covered are refusals by the server and the resend countdown on the code screen,
 * which is measured against real time.
 */
package com.pelbelor.math.aphone.activity.account;

import android.widget.TextView;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.AppRule;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.RealSleep;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Registering a new phone, then the automatic login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void newPhoneRegistersAndIsLoggedIn() throws Exception {
        // After the password screen the flow returns to the existing login screen, which logs in
        // by itself; a new user has no grade, so it goes on to the grade wheel.
        register(app.openLogin(), "13900000007");
        app.followTo(LoginActivity.class);
        app.follow(SelectGradeActivity.class);
        assertEquals("13900000007", App.getUserInfo().phone);
        assertEquals("张小华", App.getUserInfo().real_name);
        // Coming back to login does not log in again.
        int toasts = ShadowToast.shownToastCount();
        app.backTo(LoginActivity.class);
        AppRule.nothingStarted();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void newPhoneIsLoggedInAlsoByANewLoginScreen() throws Exception {
        LoginActivity login = app.openLogin();
        // Finishing the login screen first forces the end of registration to open a new login
        // screen, which must also log in.
        login.finish(); // no login screen is left when the registration ends
        register(login, "13900000006");
        app.follow(LoginActivity.class);
        app.follow(SelectGradeActivity.class);
        assertEquals("13900000006", App.getUserInfo().phone);
    }

    @Test
    public void registeredPhoneAndWrongCodeAreRefusedWithTheServersMessage() throws Exception {
        app.openLogin().findViewById(R.id.tv_go_register).performClick();
        RegisterActivity register = app.follow(RegisterActivity.class);
        AppRule.type(register, R.id.ilPhoneNumber, "13800000001");
        register.findViewById(R.id.tvNext).performClick();
        AppRule.until(() -> "该手机号已注册".equals(AppRule.toast()));

        // Running the looper clears the refusal before the second number is typed.
        ShadowLooper.idleMainLooper();
        AppRule.type(register, R.id.ilPhoneNumber, "13900000008");
        register.findViewById(R.id.tvNext).performClick();
        VerificationCodeActivity code = app.follow(VerificationCodeActivity.class);
        // The wrong code is always different from the real one: if the server's code is "0000" the
        // test types "1111", otherwise "0000".
        String wrong = "0000".equals(app.server.smsCode("13900000008")) ? "1111" : "0000";
        AppRule.type(code, R.id.il_verification_code, wrong);
        code.findViewById(R.id.tv_sms_again).performClick();
        AppRule.until(() -> "验证码错误".equals(AppRule.toast()));
        assertFalse(code.isFinishing());
    }

    @Test
    @Config(shadows = RealSleep.class)
    public void emptiedCodeLeavesTheResendTimerAtOneSecondASecond() throws Exception {
        app.openLogin().findViewById(R.id.tv_go_register).performClick();
        RegisterActivity register = app.follow(RegisterActivity.class);
        AppRule.type(register, R.id.ilPhoneNumber, "13900000005");
        register.findViewById(R.id.tvNext).performClick();
        VerificationCodeActivity code = app.follow(VerificationCodeActivity.class);
        TextView again = code.findViewById(R.id.tv_sms_again);
        // Typing a digit and then emptying the field must not change the countdown's pace of one
        // second per second.
        AppRule.type(code, R.id.il_verification_code, "1");
        AppRule.type(code, R.id.il_verification_code, "");
        int before = seconds(again);
        Thread.sleep(4000);
        ShadowLooper.idleMainLooper();
        int passed = before - seconds(again);
        // A range of 3 to 5 allows for the sleep starting or ending between ticks; for example, a
        // label going from 58S to 54S counts as 4.
        assertTrue(passed + " s passed in 4 s", passed >= 3 && passed <= 5);
    }

    /** From login's register link to the password screen's button. */
    private void register(LoginActivity login, String phone) throws Exception {
        login.findViewById(R.id.tv_go_register).performClick();
        RegisterActivity register = app.follow(RegisterActivity.class);
        AppRule.type(register, R.id.ilPhoneNumber, phone);
        register.findViewById(R.id.tvNext).performClick();

        VerificationCodeActivity code = app.follow(VerificationCodeActivity.class);
        AppRule.type(code, R.id.il_verification_code, app.server.smsCode(phone));
        code.findViewById(R.id.tv_sms_again).performClick();

        SetPasswordActivity password = app.follow(SetPasswordActivity.class);
        AppRule.type(password, R.id.ilName, "张小华");
        AppRule.type(password, R.id.ilPwd, "abc123");
        password.findViewById(R.id.tvNext).performClick();
    }

    private static int seconds(TextView timer) {
        String label = timer.getText().toString();
        // The label must be digits followed by S; for "57S" the S is dropped and 57 is returned,
        // and any other label fails with the label itself as the message.
        assertTrue(label, label.matches("\\d+S"));
        return Integer.parseInt(label.substring(0, label.length() - 1));
    }
}
