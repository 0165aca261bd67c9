/*
 * Robolectric test that walks the settings screen against rule.server. It shows the version and
 * cache size, then runs the update check, clears the cache, opens the about page and logs out.
 * Each action brings up a DialogFragment or a new screen, which the helpers wait for and return.
 */
package com.pelbelor.math.aphone.activity.personal;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.StandInServerRule;
import com.pelbelor.math.aphone.activity.account.LoginActivity;
import com.pelbelor.math.aphone.dialog.ApkUpdateDialog;
import com.pelbelor.math.aphone.dialog.CleanUpCachingDialog;
import com.pelbelor.math.aphone.dialog.LogoutDialog;
import com.pelbelor.math.aphone.fragment.PersonalTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.pelbelor.math.aphone.fragment.PersonalTab.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /** The dialog of this type the screen shows, once it is there. */
    static <T extends DialogFragment> T dialog(final SettingActivity activity, final Class<T> type) throws Exception {
        // Waits for the dialog and its view, since the fragment can be added before its view
        // exists.
        until(() -> find(activity, type) != null && find(activity, type).getView() != null);
        return find(activity, type);
    }

    /**
     * Looks only at the activity's top-level fragments, unlike the nested search in the class
     * tests. Returns the first one of the type, or null.
     */
    static <T> T find(SettingActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Version and cache size, the update check (121), clearing the cache, about, log out. */
    @Test
    public void settingsCheckUpdateClearCacheAboutAndLogOut() throws Exception {
        final SettingActivity settings = PersonalTab.openItem("13800000001", R.id.iv_setting, SettingActivity.class);
        // Only the "软件版本" prefix is checked, so the version number itself can change.
        assertTrue(((TextView) settings.findViewById(R.id.tv_version_tip)).getText().toString().startsWith("软件版本"));
        final TextView cacheSize = (TextView) settings.findViewById(R.id.tv_cache_size);
        // The cache size is filled in asynchronously, so the test waits for any non-empty text.
        until(() -> cacheSize.getText().length() > 0);

        PersonalTab.tap(settings, R.id.rl_version);
        // The update dialog is only waited for and dismissed. Nothing it says is checked.
        dialog(settings, ApkUpdateDialog.class).dismiss();

        PersonalTab.tap(settings, R.id.ll_clear_cache);
        // Confirming clears the cache, and the "清理完成" toast comes when that is done.
        dialog(settings, CleanUpCachingDialog.class).getView().findViewById(R.id.tv_confirm).performClick();
        until(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));

        PersonalTab.tap(settings, R.id.ll_about_app);
        PersonalTab.next(settings, CommonWebViewActivity.class);

        PersonalTab.tap(settings, R.id.bt_login_out);
        // Confirming the logout leads to LoginActivity, and App no longer reports a login.
        dialog(settings, LogoutDialog.class).getView().findViewById(R.id.tv_confirm).performClick();
        PersonalTab.next(settings, LoginActivity.class);
        assertFalse(App.isLogin());
    }
}
