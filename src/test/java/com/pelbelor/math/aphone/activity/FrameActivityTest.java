/*
 * Covers the main screen reached by signing in a user who already has a grade and following the
 * login screen onward. The first test checks the four tabs, reopening with a chosen page, the
 * question page address and the double back press. The second test replaces the server so that the
 * stored token is refused.
 */
package com.pelbelor.math.aphone.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.RadioGroup;

import com.pelbelor.config.StoragePaths;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.AppRule;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.StandInServerRule;
import com.pelbelor.math.aphone.activity.account.LoginActivity;
import com.pelbelor.math.aphone.cache.CacheRefresher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen. */
@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {

    @Rule
    public AppRule app = new AppRule();

    private FrameActivity openMainScreen() throws Exception {
        // Signing in before the login screen opens lets that screen find a logged-in user and move
        // straight on to the main screen.
        AppRule.signIn("13800000001", "123456");
        app.openLogin();
        return app.follow(FrameActivity.class);
    }

    @Test
    public void fourTabsSwitchAndTheQuestionPageIsConfiguredAndBackTwiceExits() throws Exception {
        FrameActivity frame = openMainScreen();
        ViewPager pager = frame.findViewById(R.id.container);
        RadioGroup tabs = frame.findViewById(R.id.radioGroup);
        assertEquals(4, pager.getAdapter().getCount());
        // Tab children and pager pages share indices, so clicking child 3 must select page 3.
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        // The checks that follow read the pager of the existing frame, so they pass only if the
        // request reaches the screen already open rather than a new one.
        FrameActivity.startWithFragment(frame, 2);
        app.followTo(FrameActivity.class);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((android.widget.RadioButton) tabs.getChildAt(2)).isChecked());

        AppRule.until(() -> (app.server.url() + "/files/question.html").equals(StoragePaths.indexPageUrl));

        // The first back press only shows a toast and keeps the screen; the second press finishes
        // it.
        frame.onBackPressed();
        assertEquals("再按一次退出程序", AppRule.toast());
        assertFalse(frame.isFinishing());
        frame.onBackPressed();
        assertTrue(frame.isFinishing());
    }

    @Test
    public void rejectedTokenAsksToLogInAgain() throws Exception {
        openMainScreen();
        // A new server knows no token of the old one: it answers 401.
        app.server.stop();
        // The new server runs on a new port, so the URLs must be pointed at it again before the
        // refresh, whose request carries the old token.
        app.server = StubServer.start(0);
        StandInServerRule.pointAt(app.server.url());
        CacheRefresher.refresh();
        AppRule.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.follow(LoginActivity.class);
        assertFalse(App.isLogin());
    }
}
