/*
 * Robolectric tests for the web-based question page, run with the MainScreen rule. setUp takes the
 * first lesson and sets the page's address from the server's configuration. A plain Activity
 * starts the screens, and rule.follow builds each screen that was started. The tests check what
 * the page is loaded with. They call the page's JavaScript bridge (JsInterface) directly, as the
 * page's script would. They also follow the score to the catalog and the result screen, and check
 * how the WebViewClient treats the question page, outside links and links with no app to open
 * them.
 */
package com.pelbelor.math.aphone.activity.question;

import android.app.Activity;
import android.webkit.CookieManager;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.config.StoragePaths;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.MainScreen;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static com.pelbelor.math.aphone.activity.video.VideoActivityTest.firstLesson;
import static com.pelbelor.math.aphone.MainScreen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuestionWebViewActivityTest {

    @Rule
    public MainScreen rule = new MainScreen();

    /**
     * A plain Activity that starts each screen under test, so the intents it starts can be
     * followed.
     */
    private Activity video;
    private CatalogLevel2 lesson;

    @Before
    public void setUp() throws Exception {
        // The first lesson in the catalog, taken from VideoActivityTest's helper.
        lesson = firstLesson();
        // the question page's address, as the frame screen takes it from request 144
        StoragePaths.indexPageUrl = ((SpokenConfigEntity) MainScreen.call(144, "math_html_url_official").getData()).value;
        video = Robolectric.setupActivity(Activity.class);
    }

    /** The ready screen (205, then 206 on start) opens the question page; returns it created. */
    private ActivityController<QuestionWebViewActivity> openPage() throws Exception {
        // The ready screen loads the lesson's questions and shows their count. Its go button
        // starts the question page and finishes the ready screen.
        QuestionReadyActivity.startWithCatalogLevel(video, lesson);
        final QuestionReadyActivity ready = rule.follow(video, QuestionReadyActivity.class).get();
        final TextView count = ready.findViewById(R.id.tv_question_num);
        until(() -> "本次练习共2题".equals(count.getText().toString()));
        ready.findViewById(R.id.tv_question_go).performClick();
        until(() -> shadowOf(ready).peekNextStartedActivity() != null);
        assertTrue(ready.isFinishing());
        // The page is only created here, so a test can check what it loaded before start and
        // resume.
        return Robolectric.buildActivity(QuestionWebViewActivity.class, shadowOf(ready).getNextStartedActivity()).create();
    }

    /**
     * The SDK WebView wraps a system android.webkit.WebView, and Robolectric's ShadowWebView
     * attaches to that inner view. The cast assumes the system engine is in use.
     */
    private static ShadowWebView web(QuestionWebViewActivity page) {
        return shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webView)).getView());
    }

    @Test
    public void practiceQuizIsAnsweredInThePageAndItsScoreReachesTheMap() throws Exception {
        ActivityController<QuestionWebViewActivity> controller = openPage();
        QuestionWebViewActivity page = controller.get();
        ShadowWebView web = web(page);
        // The page is loaded at the configured address, with the access token both as a bearer
        // Authorization header and as a token cookie for that address.
        assertEquals(StoragePaths.indexPageUrl, web.getLastLoadedUrl());
        String token = App.getToken().access_token;
        assertEquals("bearer " + token, web.getLastAdditionalHttpHeaders().get("Authorization"));
        assertEquals("token=" + token, CookieManager.getInstance().getCookie(StoragePaths.indexPageUrl));
        controller.start().resume().visible();

        // the page's calls
        JsInterface bridge = (JsInterface) web.getJavascriptInterface("zhlWebView");
        // The bridge returns the lesson's questions as JSON, covering both questions, each with
        // showtype 1.
        String info = bridge.getMathQuestionInfo();
        assertTrue(info.contains("q31110a") && info.contains("q31110b") && info.contains("\"showtype\":1"));
        bridge.setTitle("认识秒 练习");
        bridge.playQsAnswerAudio(1);
        ShadowLooper.idleMainLooper();
        assertEquals("认识秒 练习", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // Submits two answers, with 10000 as the score. Scores are in hundredths, as shown by the
        // result screen: 10000 shows as "100分", and 3000 in the next test as "30分".
        bridge.submitMathQuestion(new String[]{"60", "60"}, new int[]{1, 1}, 10000, 40);

        // Submitting starts the result screen and finishes the page. The score is stored on the
        // first lesson, three levels down in CatalogManager's catalog.
        until(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertTrue(page.isFinishing());
        assertEquals(10000, CatalogManager.getCatalogs().getCourse_catalog_list().get(0).getSubItems().get(0).getSubItems().get(0).getScore());
        QuestionResultActivity screen = rule.follow(page, QuestionResultActivity.class).get();
        assertEquals("100分", ((TextView) screen.findViewById(R.id.tv_score)).getText().toString());
        // A passed quiz shows the gold earned, "完成学习" and no second button.
        assertEquals("+5", ((TextView) screen.findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("完成学习", ((TextView) screen.findViewById(R.id.tv_result)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_second).getVisibility());
        screen.findViewById(R.id.tv_first).performClick();
        ShadowLooper.idleMainLooper();
        // The page is torn down before checking that tv_first leads on to FrameActivity.
        controller.pause().stop().destroy();
        assertEquals(FrameActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageShowsTheBarTakesOverBackAndShowsItsResult() throws Exception {
        // opened as a review opens it: address only, no title bar
        QuestionWebViewActivity.start(video, StoragePaths.indexPageUrl, false);
        QuestionWebViewActivity page = rule.follow(video, QuestionWebViewActivity.class).get();
        JsInterface bridge = (JsInterface) web(page).getJavascriptInterface("zhlWebView");
        // The page asks for the title bar and registers back as its own. The JavaScript function
        // named in the post is what a back press is to run.
        bridge.setTitleBarStatus(true);
        bridge.registNotifyWithNotifyTag("K_HTMLBACKSELFCONTROL");
        bridge.postNotiyNameTagAndJsFunction("K_HTMLBACKSELFCONTROL", "confirmLeave()");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_title).getVisibility());
        page.findViewById(R.id.tv_back).performClick();
        ShadowLooper.idleMainLooper();
        // Back loads the registered function as a javascript: URL and leaves the page open.
        assertEquals("javascript:confirmLeave()", web(page).getLastLoadedUrl());
        assertFalse(page.isFinishing());

        // the page's own result screen shows the page's score
        bridge.mathqsShowResult("认识秒", 3000, 0);
        ShadowLooper.idleMainLooper();
        QuestionResultActivity shown = rule.follow(page, QuestionResultActivity.class).get();
        assertEquals("30分", ((TextView) shown.findViewById(R.id.tv_score)).getText().toString());

        // under the standard score: not passed, and "再学一遍" goes back
        QuestionResultActivity.start(video, "认识秒", 3000, 0, 6000);
        QuestionResultActivity failed = rule.follow(video, QuestionResultActivity.class).get();
        assertEquals("未完成学习", ((TextView) failed.findViewById(R.id.tv_result)).getText().toString());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.tv_second).getVisibility());
        failed.findViewById(R.id.tv_first).performClick();
        ShadowLooper.idleMainLooper(); // lets ButterKnife take clicks again
        // On a failed result, tv_first finishes the result screen, returning to the page.
        assertTrue(failed.isFinishing());
    }

    /**
     * The question page gets the user's data and loads no plain-HTTP parts; an outside site that a
     * link leads to gets no data; a mail link or the QQ chat with no app for them leaves the page open.
     */
    @Test
    public void userDataStaysWithTheQuestionPageAndLinksWithoutAnAppKeepThePage() throws Exception {
        QuestionWebViewActivity.start(video, StoragePaths.indexPageUrl, false);
        QuestionWebViewActivity page = rule.follow(video, QuestionWebViewActivity.class).get();
        android.webkit.WebView engineView = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webView)).getView();
        android.webkit.WebViewClient client = web(page).getWebViewClient();
        // The page never loads plain-HTTP parts into an HTTPS page.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, engineView.getSettings().getMixedContentMode());

        client.onPageFinished(engineView, StoragePaths.indexPageUrl);
        // Only when the finished page is the question page does the client pass it the user's data
        // through getAppUserInfo.
        assertTrue(web(page).getLastLoadedUrl().startsWith("javascript:getAppUserInfo('"));
        String outside = "https://news.example.org/today.html";
        // An outside link is loaded in the same view. On its finish, only its document.title is
        // read back, and no user data is passed.
        client.shouldOverrideUrlLoading(engineView, outside);
        assertEquals(outside, web(page).getLastLoadedUrl());
        client.onPageFinished(engineView, outside);
        assertEquals("javascript:zhlWebView.setTitle(document.title)", web(page).getLastLoadedUrl());

        // With activity checks on, starting an intent that no app can handle throws, as on a phone
        // without the app. The mail link and the chat must both survive this.
        shadowOf(page.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(engineView, "mailto:teacher@example.org");
        ((JsInterface) web(page).getJavascriptInterface("zhlWebView")).openQQChart("10000");
        ShadowLooper.idleMainLooper();
        // The chat falls back to this toast, and neither link closes the page.
        assertEquals("抱歉！您的手机暂不支持打开QQ聊天！", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }
}
