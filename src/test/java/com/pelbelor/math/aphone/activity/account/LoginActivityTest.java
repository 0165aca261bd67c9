/*
 * Drives the login screen through the shared login steps. It covers a user with a grade reaching
 * the main screen, and one without a grade being sent to the grade wheel. It checks input rejected
 * locally, then refusals from the server. It also checks permissions denied once, which are
 * explained and asked again, and denied for good, which leads to the app's settings page.
 */
package com.pelbelor.math.aphone.activity.account;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.AppRule;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.FrameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in with phone and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void userWithAGradeReachesTheMainScreenAndOneWithoutChoosesAGrade() throws Exception {
        LoginActivity login = app.openLogin();
        AccountFlows.logIn(login, "13800000001", "123456");
        app.follow(FrameActivity.class);
        // The first test user is stored with grade_id 3, which is what sends it past the grade
        // wheel.
        assertEquals(3, App.getUserInfo().grade_id);

        App.loginOut();
        login = app.openLogin();
        // After logout the login screen fills in the last phone number used.
        assertEquals("13800000001", AppRule.input(login, R.id.il_phone).getText().toString());
        AccountFlows.logIn(login, "13800000002", "123456");
        app.follow(SelectGradeActivity.class);
        // The login screen stays open under the grade wheel instead of finishing, unlike the path
        // to the main screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void inputIsCheckedBeforeAndPasswordByTheServer() throws Exception {
        AppRule.token("13800000001", "123456"); // a login stopped before the user was stored
        LoginActivity login = app.openLogin();
        // A token without a stored user must not move the screen on; logging out then clears it
        // before the input checks.
        AppRule.nothingStarted();
        App.loginOut();
        // These three toasts are read at once, without waiting for the looper, so they come from
        // checks made before any request: an empty phone, a seven-digit phone and an empty
        // password.
        AccountFlows.logIn(login, "", "123456");
        assertEquals("请输入手机号", AppRule.toast());
        AccountFlows.logIn(login, "1380000", "123456");
        assertEquals(login.getString(R.string.check_phone_number), AppRule.toast());
        AccountFlows.logIn(login, "13800000001", "");
        assertEquals("请输入密码", AppRule.toast());

        AccountFlows.logIn(login, "13800000001", "654321");
        // A wrong password is refused by the server, so the toast arrives only after a reply and
        // has to be polled for.
        AppRule.until(() -> "账号或密码错误".equals(AppRule.toast()));
        assertFalse(App.isLogin());
        assertFalse(login.isFinishing());

        // Refused after the password: the server's message, and the loading dialog is gone.
        app.server.answer("information.mathuserinfo.getmathstudentinfo", "{\"code\":1,\"msg\":\"账号已停用\",\"data\":null}");
        AccountFlows.logIn(login, "13800000001", "123456");
        AppRule.until(() -> "账号已停用".equals(AppRule.toast()));
        // Running the looper once more lets the loading dialog's dismissal take effect before it
        // is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void deniedPermissionsAreExplainedOnceThenSentToTheSettings() throws Exception {
        // The permissions are denied before the screen opens, so the request it makes on start is
        // recorded and can be answered by answerDenied.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = app.openLogin();
        int asked = shadowOf(login).getLastRequestedPermission().requestCode;
        AlertDialog tip = answerDenied(login, true);
        // The tip lists the denied permission groups in the text passed to permission_tip.
        assertEquals(login.getString(R.string.permission_tip, "存储空间，电话"),
                ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // A different request code after confirming shows that a new system request was made
        // rather than the old one repeated.
        assertNotEquals(asked, shadowOf(login).getLastRequestedPermission().requestCode);

        // Denied for good (the system no longer asks): the settings page.
        login = app.openLogin();
        // Without rationale the system would no longer ask, so confirming the tip must open the
        // app's details settings instead.
        answerDenied(login, false).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:" + login.getPackageName(), next.getDataString());
    }

    /** The user denies the system's request; with rationale, the system would ask again. */
    private static AlertDialog answerDenied(LoginActivity login, boolean rationale) {
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        // The result array matches the requested permissions in length, and every entry is a
        // denial.
        int[] denied = new int[request.requestedPermissions.length];
        for (int i = 0; i < denied.length; i++) {
            denied[i] = PackageManager.PERMISSION_DENIED;
            shadowOf(login.getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[i], rationale);
        }
        // Cleared here so that getNextStartedActivity afterwards returns only what the answer to
        // this request started.
        shadowOf(login).clearNextStartedActivities();
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
