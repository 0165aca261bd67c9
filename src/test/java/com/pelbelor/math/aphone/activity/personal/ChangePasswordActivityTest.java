/*
 * Changes the password from the personal screens and checks the login state afterwards. A
 * successful change ends at LoginActivity with App.isLogin false, and the new password then logs
 * in through App.loginOauth. A wrong old password leaves the screen open and the user logged in.
 */
package com.pelbelor.math.aphone.activity.personal;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.StandInServerRule;
import com.pelbelor.math.aphone.activity.account.LoginActivity;
import com.pelbelor.math.aphone.api.AppRequest;
import com.pelbelor.math.aphone.fragment.PersonalTab;
import com.pelbelor.math.aphone.ui.InputPwdLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /** Request 7 changes the password, then the user is logged out and sent to log in. */
    @Test
    public void changedPasswordLogsOutToTheLoginScreen() throws Exception {
        UserInfoActivity info = PersonalTab.openItem("13800000001", R.id.ll_user_info, UserInfoActivity.class);
        PersonalTab.tap(info, R.id.ll_password);
        ChangePasswordActivity change = PersonalTab.next(info, ChangePasswordActivity.class);
        ((InputPwdLayout) change.findViewById(R.id.il_old)).setInputValue("123456");
        ((InputPwdLayout) change.findViewById(R.id.il_new)).setInputValue("654321");
        PersonalTab.tap(change, R.id.tv_next);

        // next waits for LoginActivity, so the toast and the logged-out state are checked only
        // after it has opened.
        PersonalTab.next(change, LoginActivity.class);
        assertEquals("修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(App.isLogin());
        // Logging in again with the new password must give TRUE, which shows the server took the
        // change.
        assertEquals(Boolean.TRUE, App.loginOauth(App.getContext(), "13800000001", "654321", new AppRequest<>(), false).getData());
    }

    /** A wrong old password shows the server's message and keeps the user logged in. */
    @Test
    public void wrongOldPasswordKeepsTheUserIn() throws Exception {
        PersonalTab.login("13800000001");
        // The screen is built directly after login, skipping the personal screens the first test
        // walks through.
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((InputPwdLayout) change.findViewById(R.id.il_old)).setInputValue("111111");
        ((InputPwdLayout) change.findViewById(R.id.il_new)).setInputValue("654321");
        PersonalTab.tap(change, R.id.tv_next);
        // The toast follows the server's reply, so the test waits for it instead of checking at
        // once.
        PersonalTab.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        assertTrue(App.isLogin());
    }
}
