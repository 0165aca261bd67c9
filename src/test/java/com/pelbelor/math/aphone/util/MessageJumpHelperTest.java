/*
 * Checks MessageJumpHelper.jump from two kinds of caller. From a non-activity context, the main
 * screen must be started in a new task and carry out the jump. From an activity, an op_type 4 jump
 * that asks to finish its screen must leave the screen open when the server refuses the catalog.
 */
package com.pelbelor.math.aphone.util;

import android.content.Intent;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.StandInServerRule;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.activity.personal.UserInfoActivity;
import com.pelbelor.math.aphone.entity.JumpOpEntity;
import com.pelbelor.math.aphone.fragment.PersonalTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageJumpHelperTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /** Outside an activity (a push, an ad) the jump is kept, the main screen opens and replays it. */
    @Test
    public void jumpFromOutsideAnActivityIsReplayedByTheMainScreen() throws Exception {
        PersonalTab.login("13800000001");
        JumpOpEntity op = new JumpOpEntity();
        op.op_type = 6;
        MessageJumpHelper.jump(App.getContext(), op, false);

        // A start from the application context is recorded on the application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FrameActivity.class.getName(), started.getComponent().getClassName());
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        FrameActivity frame = org.robolectric.Robolectric.buildActivity(FrameActivity.class, started).setup().get();
        PersonalTab.next(frame, UserInfoActivity.class);
        // The kept jump is cleared once replayed, so the next start of the main screen does not
        // repeat it.
        assertEquals("", PreferenceKeys.get(App.getContext(), PreferenceKeys.OPEN_AD_INFO_KEY, ""));
    }

    /** A video jump (4) that is to finish its screen waits for the catalog (214); a refused one keeps the screen. */
    @Test
    public void videoJumpKeepsTheScreenWhenTheCatalogIsRefused() throws Exception {
        PersonalTab.login("13800000001");
        FrameActivity frame = org.robolectric.Robolectric.buildActivity(FrameActivity.class).setup().get();
        JumpOpEntity op = new JumpOpEntity();
        op.op_type = 4;
        op.source_id = 99999;
        MessageJumpHelper.jump(frame, op, true);
        // Still open right after the call, because finishing waits on the catalog answer.
        assertFalse(frame.isFinishing());

        StandInServerRule.settle();
        assertFalse(frame.isFinishing());
    }
}
