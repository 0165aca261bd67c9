/*
 * Takes a homework item from its video to the question page and on to the result, then reopens a
 * submitted item read-only. watch waits out the one-second video and taps the SkipDialog's button.
 * bridge reaches the JsInterface the page registers as zhlWebView, and the tests call it as the
 * page's script would. group rebuilds the key under which UserAnswerDao keeps an item's answers,
 * so the test reads them the same way the page does.
 */
package com.pelbelor.math.aphone.activity.homework;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.AppRule;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.activity.question.QuestionReadyActivity;
import com.pelbelor.math.aphone.activity.question.QuestionWebViewActivity;
import com.pelbelor.math.aphone.activity.video.VideoActivity;
import com.pelbelor.math.aphone.db.UserAnswerDao;
import com.pelbelor.math.aphone.dialog.SkipDialog;
import com.pelbelor.math.aphone.ui.mathwebview.JsInterface;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import static com.pelbelor.math.aphone.activity.homework.HomeworkListsTest.list;
import static com.pelbelor.math.aphone.fragment.FrameHomeworkFragmentTest.openTab;
import static com.pelbelor.math.aphone.MainScreen.row;
import static com.pelbelor.math.aphone.fragment.FrameHomeworkFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Doing a homework item after its video, and reviewing a submitted one. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkItemTest {

    @Rule
    public AppRule app = new AppRule();

    @Before
    public void videosLastASecond() {
        // Every MediaPlayer reports 1000 ms, so idling two seconds in watch runs each video to its
        // end.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
    }

    /** Plays the video to its end and takes the dialog's way to the questions. */
    private static void watch(VideoActivity video) throws Exception {
        // Two seconds of main-looper time passes the video's one-second length, so it completes
        // and the dialog can appear.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        final View[] go = new View[1];
        AppRule.until(() -> {
            for (Fragment f : video.getSupportFragmentManager().getFragments()) {
                // getDialog stays null until the fragment has created its dialog, so the wait
                // continues instead of failing on a fragment that is still being set up.
                if (f instanceof SkipDialog && ((SkipDialog) f).getDialog() != null) {
                    go[0] = ((SkipDialog) f).getDialog().findViewById(R.id.tv_go_execise);
                }
            }
            return go[0] != null;
        });
        go[0].performClick();
        ShadowLooper.idleMainLooper();
    }

    private static JsInterface bridge(QuestionWebViewActivity page) {
        // The com.tencent.smtt WebView wraps a platform WebView, returned by getView, and only
        // that one has a Robolectric shadow holding the added JavaScript interfaces.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webView)).getView();
        return (JsInterface) shadowOf(web).getJavascriptInterface("zhlWebView");
    }

    /** The saved answers' group, as the page makes it from the bridge. */
    private static String group(JsInterface bridge) {
        // For example, user 10001, homework 5001, item type 1 and catalog 31110 give
        // 10001_5001_1_31110_homework.
        return App.getUserId() + "_" + bridge.getHomeworkId() + "_" + bridge.getItemTypeId() + "_" + bridge.getCatalogId() + "_homework";
    }

    private QuestionWebViewActivity start(QuestionReadyActivity ready, String count) throws Exception {
        TextView num = ready.findViewById(R.id.tv_question_num);
        // The count text differs between a fresh start and a start with saved answers, so callers
        // pass the exact text they expect.
        assertEquals(count, num.getText().toString());
        Thread.sleep(500); // the screen ignores a tap within 500 ms of the last
        ready.findViewById(R.id.tv_question_go).performClick();
        return app.follow(QuestionWebViewActivity.class);
    }

    @Test
    public void itemIsAnsweredAfterItsVideoSavedOnTheDeviceAndSubmitted() throws Exception {
        RecyclerView rows = HomeworkActivityTest.openHomework(app, 5);
        row(rows, 2).findViewById(R.id.tv_go_todo).performClick();
        VideoActivity video = app.follow(VideoActivity.class);
        watch(video);
        QuestionWebViewActivity page = start(app.follow(QuestionReadyActivity.class), "本次作业共2题");

        // the page saves its first answer on the device; a later start continues from it
        JsInterface bridge = bridge(page);
        // Saving one answer, "60", under the item's group is what makes the next start report one
        // question left.
        bridge.saveDatasToDB(group(bridge), new String[]{"60"});
        ShadowLooper.idleMainLooper();
        page.finish();
        video.findViewById(R.id.tv_go_execise).performClick();
        page = start(app.follow(QuestionReadyActivity.class), "本次作业共2题，还剩1题未完成");
        bridge = bridge(page);
        assertEquals("[\"60\"]", bridge.getDatasFromDB(group(bridge)));

        // Submitting both answers leads to the result screen, and afterwards the group's saved
        // answers are gone.
        bridge.submitMathQuestion(new String[]{"60", "60"}, new int[]{1, 1}, 10000, 40);
        HomeworkResultActivity result = app.follow(HomeworkResultActivity.class);
        assertEquals("100分", ((TextView) result.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("+3", ((TextView) result.findViewById(R.id.tv_gold)).getText().toString());
        assertTrue(UserAnswerDao.getInstance().findByGroup(group(bridge)).isEmpty());

        result.findViewById(R.id.btn_rest).performClick();
        ShadowLooper.idleMainLooper(); // lets ButterKnife take clicks again
        FrameActivity frame = app.followTo(FrameActivity.class);
        // Index 1 of the container pager is expected, the tab the flow began on.
        assertEquals(1, ((ViewPager) frame.findViewById(R.id.container)).getCurrentItem());
    }

    @Test
    public void submittedItemOpensReadOnlyWithItsAnswersAndBackReturnsToTheTab() throws Exception {
        final RecyclerView tab = openTab(app, "13800000001");
        AppRule.until(() -> tab.getAdapter().getItemCount() == 2);
        ((View) row(tab, 0).findViewById(R.id.tv_comment_summary).getParent()).performClick();
        Activity evaluations = app.follow(HomeWorkEvaluationActivity.class);
        row(list(evaluations, R.id.sl_evaluation_list, 2), 1).performClick();
        final RecyclerView rows = app.follow(HomeworkActivity.class).findViewById(R.id.rv_homework);
        // A submitted homework shows three rows here, and its item's button reads 去查看 instead of
        // 去完成.
        AppRule.until(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("去查看", text(row(rows, 2), R.id.tv_go_todo));
        row(rows, 2).findViewById(R.id.tv_go_todo).performClick();
        // Here the dialog leads straight to the question page, with no ready screen in between.
        watch(app.follow(VideoActivity.class));

        // 212 and 206: the page shows the questions with the saved answers, read-only
        QuestionWebViewActivity page = app.follow(QuestionWebViewActivity.class);
        String info = bridge(page).getMathQuestionInfo();
        // The page reads showtype 2 and the saved user_answer 50 from this info to show the
        // answers read-only.
        assertTrue(info.contains("\"showtype\":2") && info.contains("\"user_answer\":\"50\""));

        page.onBackPressed();
        FrameActivity frame = app.followTo(FrameActivity.class);
        assertEquals(1, ((ViewPager) frame.findViewById(R.id.container)).getCurrentItem());
    }
}
