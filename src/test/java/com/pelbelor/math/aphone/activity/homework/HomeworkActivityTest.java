/*
 * Checks the homework screen's rows, which are teacher comments, tips and items, along with a
 * comment's voice and each item's button. openHomework is shared with other tests. It signs in
 * through openTab, waits for the tab's two rows and opens row 1. It then waits until
 * HomeworkActivity's list holds the count the caller expects. Every MediaPlayer here reports a
 * one-second length, so a voice can start and be paused within a test.
 */
package com.pelbelor.math.aphone.activity.homework;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelbelor.math.aphone.AppRule;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.video.VideoActivity;
import com.pelbelor.math.aphone.entity.course.CourseResourceEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import static com.pelbelor.math.aphone.fragment.FrameHomeworkFragmentTest.openTab;
import static com.pelbelor.math.aphone.MainScreen.row;
import static com.pelbelor.math.aphone.fragment.FrameHomeworkFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A homework's comments, tips, online and offline items. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkActivityTest {

    @Rule
    public AppRule app = new AppRule();

    @Before
    public void voicesLastASecond() {
        // Robolectric's MediaPlayer has no media to read, so this provider gives every data source
        // a 1000 ms duration and a 0 ms preparation delay, letting playback start.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
    }

    /** Opens the tab's first homework; returns its rows once loaded. */
    public static RecyclerView openHomework(AppRule app, int rows) throws Exception {
        final RecyclerView tab = openTab(app, "13800000001");
        // Waits for the tab's two rows so that row 1 exists before it is clicked.
        AppRule.until(() -> tab.getAdapter().getItemCount() == 2);
        row(tab, 1).performClick();
        final RecyclerView list = app.follow(HomeworkActivity.class).findViewById(R.id.rv_homework);
        // The caller gives the expected count, 5 for the usual homework, so the returned list is
        // fully bound.
        AppRule.until(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void commentPlaysItsVoiceAndItemsOpenTheirVideoOrPage() throws Exception {
        RecyclerView list = openHomework(app, 5);
        assertEquals("上次作业完成得很好，继续加油！", text(row(list, 0), R.id.tv_content));
        assertEquals("先看视频再做题，做完记得检查。", text(row(list, 1), R.id.tv_content));
        assertEquals("完成练习册第5页。", text(row(list, 4), R.id.tv_content));

        // the comment's voice: the speaker animates while it plays, a second tap pauses it
        TextView voice = row(list, 0).findViewById(R.id.tv_audio);
        // The first compound drawable, on the left, is the speaker animation, which runs only
        // while the voice plays.
        final AnimationDrawable speaker = (AnimationDrawable) voice.getCompoundDrawables()[0];
        voice.performClick();
        AppRule.until(speaker::isRunning);
        voice.performClick();
        assertFalse(speaker.isRunning());

        // an online item: its video and questions (210), stamped with the homework
        assertEquals("去完成", text(row(list, 2), R.id.tv_go_todo));
        row(list, 2).findViewById(R.id.tv_go_todo).performClick();
        VideoActivity video = app.follow(VideoActivity.class);
        // The video screen gets the item's resources as a serializable list, and the second entry
        // carries the homework and catalog ids.
        ArrayList<CourseResourceEntity> resources = (ArrayList<CourseResourceEntity>) video.getIntent().getSerializableExtra("key_courseresourceentity");
        assertEquals(2, resources.size());
        assertEquals(5001, resources.get(1).homework_id);
        assertEquals(31110, resources.get(1).catalog_id);

        // the offline item: the sister app is not installed, so its page opens
        row(list, 4).findViewById(R.id.tv_go_todo).performClick();
        // With no handling app installed, the click starts an ACTION_VIEW intent, which
        // Robolectric records instead of launching.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith("https://"));
    }
}
