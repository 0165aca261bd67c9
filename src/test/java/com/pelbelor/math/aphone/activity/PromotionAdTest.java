/*
 * Checks that the promotion pop-up appears over the main screen and that a tap on its image
 * follows the ad's jump and closes the pop-up. The shadow ActivityManager is primed first so the
 * pop-up's top-task check passes.
 */
package com.pelbelor.math.aphone.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;

import com.pelbelor.math.aphone.AppRule;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.task.SignInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The promotion pop-up on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PromotionAdTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void promotionIsShownAndATapFollowsItsJump() throws Exception {
        // The main screen is the phone's top task, as the pop-up checks.
        Context context = RuntimeEnvironment.getApplication();
        // The task list is set before signing in, so the pop-up's check, which runs once the main
        // screen opens, sees the main screen as the top activity.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(context, FrameActivity.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        AppRule.signIn("13800000001", "123456");
        app.openLogin();
        app.follow(FrameActivity.class);
        // The pop-up appears after an answer from the server, so the test polls for it instead of
        // reading the latest dialog at once.
        AppRule.until(() -> adDialog() != null);
        Dialog ad = adDialog();
        ad.findViewById(R.id.iv_img).performClick();
        app.follow(SignInActivity.class);   // the ad's jump_op {"op_type":3}
        assertFalse(ad.isShowing());
    }

    private static Dialog adDialog() {
        // getShownDialogs keeps dialogs that have since been dismissed, so only one still showing
        // and holding the ad image counts; the first match is returned, or null when none exists.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.iv_img) != null) return d;
        }
        return null;
    }
}
