/*
 * Opens the coin mall in CommonWebViewActivity from the personal tab, with the test acting as both
 * the page's script and the WebView engine. engine returns the Robolectric shadow of the platform
 * WebView inside CommonWebView, and bridge reads from it the WebViewJsBridge registered under
 * WebViewJsBridge.NAME. The tests check the token cookie and header, the title calls and reloading
 * after an error. They also check what reaches the app's page versus outside sites, and links with
 * no app to open them.
 */
package com.pelbelor.math.aphone.activity.personal;

import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.StandInServerRule;
import com.pelbelor.math.aphone.fragment.PersonalTab;
import com.pelbelor.math.aphone.ui.webview.CommonWebView;
import com.pelbelor.math.aphone.ui.webview.WebViewJsBridge;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static com.pelbelor.math.aphone.fragment.PersonalTab.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    public static ShadowWebView engine(CommonWebViewActivity web) {
        return shadowOf((android.webkit.WebView) ((CommonWebView) web.findViewById(R.id.webView)).getView());
    }

    /** What the page reaches as window.zhlWebView. */
    public static WebViewJsBridge bridge(CommonWebViewActivity web) {
        return (WebViewJsBridge) engine(web).getJavascriptInterface(WebViewJsBridge.NAME);
    }

    static CommonWebViewActivity coinMall() throws Exception {
        return PersonalTab.openItem("13800000001", R.id.tv_coin_market, CommonWebViewActivity.class);
    }

    /** The page loads with the token, and the bridge's calls change the screen as the page asks. */
    @Test
    public void pageLoadsWithTokenAndAnswersTheBridge() throws Exception {
        final CommonWebViewActivity web = coinMall();
        // The access token is set as a cookie on the mall's address before the page loads.
        assertEquals("token=" + App.getToken().access_token, CookieManager.getInstance().getCookie("https://student.mall.example/mall/"));

        WebViewJsBridge page = bridge(web);
        page.setTitle("智慧币商城");
        page.setTitleBarStatus(true);
        // The bridge's screen changes are checked only after the main looper has been idled.
        ShadowLooper.idleMainLooper();
        assertEquals("智慧币商城", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, web.findViewById(R.id.rl_title).getVisibility());

        // op_type 10 makes the page open SettingActivity.
        page.openActivity("{\"op_type\":10}");
        PersonalTab.next(web, SettingActivity.class);
    }

    /** The page hides and shows the title bar; reloading after an error sends the parameters once. */
    @Test
    public void titleBarFollowsThePageAndReloadKeepsOneParameterSet() throws Exception {
        CommonWebViewActivity web = coinMall();
        bridge(web).setTitleBarStatus(true);
        // The later false call wins, so the bar is shown again.
        bridge(web).setTitleBarStatus(false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, web.findViewById(R.id.rl_title).getVisibility());

        // The failed address already carries business_id and subject_id, so the reload must load
        // exactly that address without adding the parameters a second time.
        String loaded = web.getIntent().getStringExtra("URL") + "&business_id=7&subject_id=1";
        android.webkit.WebView engineView = (android.webkit.WebView) ((CommonWebView) web.findViewById(R.id.webView)).getView();
        engine(web).getWebViewClient().onReceivedError(engineView, -2, "net::ERR_NAME_NOT_RESOLVED", loaded);
        web.findViewById(R.id.btn_reload).performClick();
        assertEquals(loaded, engine(web).getLastLoadedUrl());
        // The reload also sends the token as a bearer Authorization header.
        assertEquals("bearer " + App.getToken().access_token, engine(web).getLastAdditionalHttpHeaders().get("Authorization"));
    }

    /**
     * The mall's page gets the user's data and loads no plain-HTTP parts; an outside site that a
     * link leads to gets no data; a phone link or the QQ chat with no app for them leaves the page open.
     */
    @Test
    public void userDataStaysWithTheAppsPageAndLinksWithoutAnAppKeepThePage() throws Exception {
        CommonWebViewActivity web = coinMall();
        android.webkit.WebView engineView = (android.webkit.WebView) ((CommonWebView) web.findViewById(R.id.webView)).getView();
        android.webkit.WebViewClient client = engine(web).getWebViewClient();
        // MIXED_CONTENT_NEVER_ALLOW keeps plain-HTTP resources out of HTTPS pages.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, engineView.getSettings().getMixedContentMode());

        client.onPageFinished(engineView, web.getIntent().getStringExtra("URL"));
        // Finishing the mall's own address makes the client call getAppUserInfo in the page with
        // the user's data.
        assertTrue(engine(web).getLastLoadedUrl().startsWith("javascript:getAppUserInfo('"));
        String outside = "https://news.example.org/today.html";
        client.shouldOverrideUrlLoading(engineView, outside);
        // shouldOverrideUrlLoading loads an outside https address in the same view.
        assertEquals(outside, engine(web).getLastLoadedUrl());
        client.onPageFinished(engineView, outside);
        // On an outside page only the title is read back through the bridge, and no getAppUserInfo
        // call is made.
        assertEquals("javascript:zhlWebView.setTitle(document.title)", engine(web).getLastLoadedUrl());

        // checkActivities(true) makes starting an activity that has no matching app throw, as on a
        // device without one.
        shadowOf(web.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(engineView, "tel:4001234567");
        bridge(web).openQQChart("10000");
        ShadowLooper.idleMainLooper();
        assertEquals("抱歉！您的手机暂不支持打开QQ聊天！", ShadowToast.getTextOfLatestToast());
        // Neither the tel link nor the QQ chat, both without an app, finishes the page.
        assertFalse(web.isFinishing());
    }
}
