/*
 * Covers the launcher start: the five-page guide on the first start, then on later starts the
 * launch screen that moves to login after 2.5 s. It also covers a signed-in user with a grade, who
 * skips login and has a deep link handled on the main screen.
 */
package com.pelbelor.math.aphone.activity.account;

import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.math.aphone.AppRule;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.activity.task.SignInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's start. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * This is the same launcher intent a home-screen icon sends, so the activity takes its normal
     * start path.
     */
    private final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Test
    public void guideShowsOnceThenTheLaunchScreenLeadsToLogin() throws Exception {
        GuideActivity guide = app.launch(GuideActivity.class, main).get();
        ViewPager pager = guide.findViewById(R.id.pager);
        TextView skip = guide.findViewById(R.id.tv_skip);
        assertEquals(View.GONE, guide.findViewById(R.id.ll_launch).getVisibility());
        // On page 0 the skip label is INVISIBLE rather than GONE, so it keeps its place in the
        // layout; page 2 makes it visible.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, skip.getVisibility());

        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals("跳过", skip.getText().toString());
        pager.setCurrentItem(4);
        // The label changes to its last-page text only after the main looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals("进入", skip.getText().toString());
        // Only the last page's enter button is visible, so exactly one click is made even though
        // every guide fragment is visited.
        for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
            View enter = f.getView().findViewById(R.id.iv_enter);
            if (enter.getVisibility() == View.VISIBLE) enter.performClick();
        }
        app.follow(LoginActivity.class);
        assertTrue(guide.isFinishing());

        // The next start shows the launch screen and moves on after 2.5 s; the desktop shortcut
        // was asked for once, on the first start.
        GuideActivity again = app.launch(GuideActivity.class, main).get();
        // Two starts have happened by now, yet the pinned shortcut count is 1, which shows that
        // the shortcut request is made only on the first start.
        assertEquals(1, guide.getSystemService(ShortcutManager.class).getPinnedShortcuts().size());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_launch).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.pager).getVisibility());
        again.onBackPressed();   // ignored on the launch screen
        assertFalse(again.isFinishing());
        // Advancing the main looper's clock by 2500 ms runs the delayed move to the login screen
        // without real waiting.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        app.follow(LoginActivity.class);
    }

    @Test
    public void signedInUserWithAGradeGoesStraightToTheMainScreenWhichOpensALink() throws Exception {
        AppRule.signIn("13800000001", "123456");
        // The link is delivered as a VIEW intent to the login screen, which passes it on to the
        // main screen after skipping itself.
        LoginActivity login = app.openLogin(new Intent(Intent.ACTION_VIEW, Uri.parse("zhljjsx://open?op_type=3")));
        app.follow(FrameActivity.class);
        assertTrue(login.isFinishing());
        app.follow(SignInActivity.class);   // the link's op 3, through MessageJumpHelper
    }
}
