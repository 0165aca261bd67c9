/*
 * Robolectric test for the share task, run with the RealSleep shadow. It waits for the share task
 * to appear in the study tab's flipper, taps it, waits for the poster dialog to finish composing,
 * shares through the first platform in the chooser, and then waits for the task list to reload
 * without that task while the dialog is removed.
 */
package com.pelbelor.math.aphone.dialog;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelbelor.math.aphone.MainScreen;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.RealSleep;
import com.pelbelor.math.aphone.activity.FrameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The share task composes the poster, shares it and is recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleep.class)
public class KnowledgeShareDialogTest {

    @Rule
    public MainScreen app = new MainScreen();

    /**
     * Returns the label of the flipper entry with this title, or null when the flipper is absent
     * or has no match, so until can poll for a task both appearing and disappearing.
     */
    private static TextView task(FrameActivity frame, String title) {
        ViewFlipper flipper = (ViewFlipper) frame.findViewById(R.id.vf_task);
        for (int i = 0; flipper != null && i < flipper.getChildCount(); i++) {
            TextView name = (TextView) flipper.getChildAt(i).findViewById(R.id.tv_task_name);
            if (title.equals(name.getText().toString())) {
                return name;
            }
        }
        return null;
    }

    @Test
    public void sharedPosterMarksTheShareTaskAndTheTaskListReloads() throws Exception {
        MainScreen.signIn("13800000001");
        final FrameActivity frame = app.open(0).get();
        MainScreen.until(() -> task(frame, "分享学习海报") != null);
        task(frame, "分享学习海报").performClick();

        MainScreen.until(() -> frame.getSupportFragmentManager().findFragmentByTag("KnowledgeShareDialog") != null);
        final KnowledgeShareDialog dialog = (KnowledgeShareDialog) frame.getSupportFragmentManager().findFragmentByTag("KnowledgeShareDialog");
        // The share button is enabled only once the poster is composed; the poster bitmap is then
        // 1280 pixels high.
        MainScreen.until(() -> dialog.getDialog().findViewById(R.id.tv_share).isEnabled());
        BitmapDrawable poster = (BitmapDrawable) ((ImageView) dialog.getDialog().findViewById(R.id.iv_poster)).getDrawable();
        assertEquals(1280, poster.getBitmap().getHeight());

        dialog.getDialog().findViewById(R.id.tv_share).performClick();
        // The share click opens a chooser alert; item 0 picks the first platform.
        AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(platforms).clickOnItem(0);
        // After sharing, the reloaded list has the practice task and no share task, and the dialog
        // is no longer added.
        MainScreen.until(() -> task(frame, "完成一次练习") != null && task(frame, "分享学习海报") == null);
        assertFalse(dialog.isAdded());
    }
}
