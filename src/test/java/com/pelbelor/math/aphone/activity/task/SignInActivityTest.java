/*
 * Robolectric tests for the daily sign-in screen, run through the MainScreen rule with the
 * RealSleep shadow. Each test signs a phone account in, opens the study tab, waits for the task
 * flipper to fill, taps its first task and follows the started SignInActivity. Replies come back
 * asynchronously, so every check polls with MainScreen.until instead of reading views at once. One
 * test covers the grid, the coin rise, the poster dialog and the stored grid after the server
 * stops; the other covers a sign-data reply whose data is null.
 */
package com.pelbelor.math.aphone.activity.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.MainScreen;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.RealSleep;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.dialog.KnowledgeShareDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The daily sign-in, opened from today's tasks on the study tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleep.class)
public class SignInActivityTest {

    /**
     * JUnit needs rule fields to be public; the rule supplies the server and the open, follow and
     * launch helpers used below.
     */
    @Rule
    public MainScreen app = new MainScreen();

    /**
     * The tips label is read fresh on every call, so it can serve as a polling predicate for
     * until.
     */
    private static String tips(SignInActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_sign_tips)).getText().toString();
    }

    /** Opens the sign-in from today's first task on the study tab. */
    private SignInActivity openSignIn() throws Exception {
        // The flipper is only filled once the task reply arrives, so the wait checks for the view
        // and at least one child; otherwise getChildAt(0) would have nothing to return.
        final FrameActivity frame = app.open(0).get();
        MainScreen.until(() -> frame.findViewById(R.id.vf_task) != null
                && ((ViewFlipper) frame.findViewById(R.id.vf_task)).getChildCount() > 0);
        TextView signTask = (TextView) ((ViewFlipper) frame.findViewById(R.id.vf_task)).getChildAt(0).findViewById(R.id.tv_task_name);
        // Proves the first flipper entry is the sign-in task, so the click below opens the screen
        // under test.
        assertEquals("每日签到", signTask.getText().toString());
        signTask.performClick();
        // follow picks up the activity that the frame started and hands back the running
        // SignInActivity.
        return app.follow(frame, SignInActivity.class).get();
    }

    @Test
    public void signingInRedrawsTheGridAddsTheCoinsAndOpensThePoster() throws Exception {
        MainScreen.signIn("13800000001");
        // The coin total is taken before signing in, so the later check is relative: it must reach
        // this value plus 500.
        final int gold = App.getUserInfo().total_gold;
        final SignInActivity screen = openSignIn();
        // This tip text shows only after the sign data has been drawn, so the grid is read after
        // this wait and not before.
        MainScreen.until(() -> "快点我签到吧～".equals(tips(screen)));
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.rv_sign_list);
        assertEquals(20, grid.getAdapter().getItemCount());
        // three days signed so far: the fourth cell is today's
        assertEquals(View.VISIBLE, MainScreen.row(grid, 2).findViewById(R.id.tv_sign_already).getVisibility());
        assertEquals("第4天 +5", ((TextView) MainScreen.row(grid, 3).findViewById(R.id.tv_sign_day_n)).getText().toString());

        // The click starts an asynchronous sign-in; the wait needs both the coin rise and the
        // share dialog, which arrive separately.
        screen.findViewById(R.id.iv_sign).performClick();
        MainScreen.until(() -> App.getUserInfo().total_gold == gold + 500
                && screen.getSupportFragmentManager().findFragmentByTag("KnowledgeShareDialog") instanceof KnowledgeShareDialog);
        assertEquals("明日签到再领5智慧币", tips(screen));
        // Cell index 3 is now marked signed, and cell index 4 shows its day label.
        assertEquals(View.VISIBLE, MainScreen.row(grid, 3).findViewById(R.id.tv_sign_already).getVisibility());
        assertEquals(View.VISIBLE, MainScreen.row(grid, 4).findViewById(R.id.tv_sign_day_n).getVisibility());

        // opened again while the server is away, the screen shows the sign data last loaded
        app.server.stop();
        // Relaunched with the same intent while the server is down, so any marked cell can only
        // come from sign data kept locally.
        SignInActivity again = app.launch(SignInActivity.class, screen.getIntent()).get();
        RecyclerView stored = (RecyclerView) again.findViewById(R.id.rv_sign_list);
        assertEquals(View.VISIBLE, MainScreen.row(stored, 2).findViewById(R.id.tv_sign_already).getVisibility());
    }

    /** Sign data answered without data: the screen keeps what it showed, and signing in still works. */
    @Test
    public void signDataAnsweredWithoutDataStillSignsIn() throws Exception {
        MainScreen.signIn("13800000001");
        final int gold = App.getUserInfo().total_gold;
        // Overrides the sign-data reply with code 0 and null data; everything after this goes
        // through that reply.
        app.server.answer("mall.mathreward.getmathsigndata", "{\"code\":0,\"msg\":\"\",\"data\":null}");
        SignInActivity screen = openSignIn();
        // settle lets the null reply be handled before the click, so signing in runs with no sign
        // data loaded.
        MainScreen.settle();
        screen.findViewById(R.id.iv_sign).performClick();
        MainScreen.until(() -> App.getUserInfo().total_gold == gold + 500);
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.rv_sign_list);
        // Cell index 3 is still marked after the click, even though the grid got no data from the
        // server.
        assertEquals(View.VISIBLE, MainScreen.row(grid, 3).findViewById(R.id.tv_sign_already).getVisibility());
    }
}
