package com.pelbelor.math.aphone.activity.question;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.config.StoragePaths;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.StandInServerRule;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.entity.SpokenConfigEntity;
import com.pelbelor.math.aphone.entity.task.CatalogLevel2;
import com.pelbelor.math.aphone.ui.mathwebview.JsInterface;
import com.pelbelor.math.aphone.util.CatalogManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static com.pelbelor.math.aphone.activity.video.VideoActivityTest.firstLesson;
import static com.pelbelor.math.aphone.activity.video.VideoActivityTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuestionWebViewActivityTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    private Activity video;
    private CatalogLevel2 lesson;

    @Before
    public void setUp() throws Exception {
        lesson = firstLesson();
        // the question page's address, as the frame screen takes it from request 144
        StoragePaths.indexPageUrl = ((SpokenConfigEntity) request(144, "math_html_url_official")).value;
        video = Robolectric.setupActivity(Activity.class);
    }

    /** The ready screen (205, then 206 on start) opens the question page; returns it created. */
    private ActivityController<QuestionWebViewActivity> openPage() throws Exception {
        QuestionReadyActivity.startWithCatalogLevel(video, lesson);
        QuestionReadyActivity ready = Robolectric.buildActivity(QuestionReadyActivity.class,
                shadowOf(video).getNextStartedActivity()).setup().get();
        TextView count = ready.findViewById(R.id.tv_question_num);
        await(count, "本次练习共2题");
        ready.findViewById(R.id.tv_question_go).performClick();
        Intent page = awaitStarted(ready);
        assertTrue(ready.isFinishing());
        return Robolectric.buildActivity(QuestionWebViewActivity.class, page).create();
    }

    private static ShadowWebView web(QuestionWebViewActivity page) {
        return shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webView)).getView());
    }

    @Test
    public void practiceQuizIsAnsweredInThePageAndItsScoreReachesTheMap() throws Exception {
        ActivityController<QuestionWebViewActivity> controller = openPage();
        QuestionWebViewActivity page = controller.get();
        ShadowWebView web = web(page);
        assertEquals(StoragePaths.indexPageUrl, web.getLastLoadedUrl());
        String token = App.getToken().access_token;
        assertEquals("bearer " + token, web.getLastAdditionalHttpHeaders().get("Authorization"));
        assertEquals("token=" + token, CookieManager.getInstance().getCookie(StoragePaths.indexPageUrl));
        controller.start().resume().visible();

        // the page's calls
        JsInterface bridge = (JsInterface) web.getJavascriptInterface("zhlWebView");
        String info = bridge.getMathQuestionInfo();
        assertTrue(info.contains("q31110a") && info.contains("q31110b") && info.contains("\"showtype\":1"));
        bridge.setTitle("认识秒 练习");
        bridge.playQsAnswerAudio(1);
        ShadowLooper.idleMainLooper();
        assertEquals("认识秒 练习", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        bridge.submitMathQuestion(new String[]{"60", "60"}, new int[]{1, 1}, 10000, 40);

        Intent result = awaitStarted(page);
        assertTrue(page.isFinishing());
        assertEquals(10000, CatalogManager.getCatalogs().getCourse_catalog_list().get(0).getSubItems().get(0).getSubItems().get(0).getScore());
        QuestionResultActivity screen = Robolectric.buildActivity(QuestionResultActivity.class, result).setup().get();
        assertEquals("100分", ((TextView) screen.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("+5", ((TextView) screen.findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("完成学习", ((TextView) screen.findViewById(R.id.tv_result)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_second).getVisibility());
        screen.findViewById(R.id.tv_first).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(FrameActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageShowsTheBarTakesOverBackAndShowsItsResult() throws Exception {
        // opened as a review opens it: address only, no title bar
        QuestionWebViewActivity.start(video, StoragePaths.indexPageUrl, false);
        QuestionWebViewActivity page = Robolectric.buildActivity(QuestionWebViewActivity.class,
                shadowOf(video).getNextStartedActivity()).setup().get();
        JsInterface bridge = (JsInterface) web(page).getJavascriptInterface("zhlWebView");
        bridge.setTitleBarStatus(true);
        bridge.registNotifyWithNotifyTag("K_HTMLBACKSELFCONTROL");
        bridge.postNotiyNameTagAndJsFunction("K_HTMLBACKSELFCONTROL", "confirmLeave()");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_title).getVisibility());
        page.findViewById(R.id.tv_back).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:confirmLeave()", web(page).getLastLoadedUrl());
        assertFalse(page.isFinishing());

        // the page's own result screen shows the page's score
        bridge.mathqsShowResult("认识秒", 3000, 0);
        QuestionResultActivity shown = Robolectric.buildActivity(QuestionResultActivity.class, awaitStarted(page)).setup().get();
        assertEquals("30分", ((TextView) shown.findViewById(R.id.tv_score)).getText().toString());

        // under the standard score: not passed, and "再学一遍" goes back
        QuestionResultActivity.start(video, "认识秒", 3000, 0, 6000);
        QuestionResultActivity failed = Robolectric.buildActivity(QuestionResultActivity.class,
                shadowOf(video).getNextStartedActivity()).setup().get();
        assertEquals("未完成学习", ((TextView) failed.findViewById(R.id.tv_result)).getText().toString());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.tv_second).getVisibility());
        failed.findViewById(R.id.tv_first).performClick();
        ShadowLooper.idleMainLooper(); // lets ButterKnife take clicks again
        assertTrue(failed.isFinishing());
    }

    static void await(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 500 && !text.equals(view.getText().toString()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(text, view.getText().toString());
    }

    static Intent awaitStarted(Activity activity) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(10);
        }
        return started;
    }
}
