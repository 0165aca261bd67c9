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
import org.robolectric.shadows.ShadowWebView;

import static com.pelbelor.math.aphone.fragment.PersonalTab.until;
import static org.junit.Assert.assertEquals;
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

    /** Job 34: the page loads with the token, and the bridge's calls change the screen as the page asks. */
    @Test
    public void pageLoadsWithTokenAndAnswersTheBridge() throws Exception {
        final CommonWebViewActivity web = coinMall();
        assertEquals("token=" + App.getToken().access_token, CookieManager.getInstance().getCookie("https://student.mall.example/mall/"));

        WebViewJsBridge page = bridge(web);
        page.setTitle("智慧币商城");
        page.setTitleBarStatus(true);
        ShadowLooper.idleMainLooper();
        assertEquals("智慧币商城", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, web.findViewById(R.id.rl_title).getVisibility());

        page.openActivity("{\"op_type\":10}");
        PersonalTab.next(web, SettingActivity.class);
    }

    /** The page hides and shows the title bar; reloading after an error sends the parameters once. */
    @Test
    public void titleBarFollowsThePageAndReloadKeepsOneParameterSet() throws Exception {
        CommonWebViewActivity web = coinMall();
        bridge(web).setTitleBarStatus(true);
        bridge(web).setTitleBarStatus(false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, web.findViewById(R.id.rl_title).getVisibility());

        String loaded = web.getIntent().getStringExtra("URL") + "&business_id=7&subject_id=1";
        android.webkit.WebView engineView = (android.webkit.WebView) ((CommonWebView) web.findViewById(R.id.webView)).getView();
        engine(web).getWebViewClient().onReceivedError(engineView, -2, "net::ERR_NAME_NOT_RESOLVED", loaded);
        web.findViewById(R.id.btn_reload).performClick();
        assertEquals(loaded, engine(web).getLastLoadedUrl());
        assertEquals("bearer " + App.getToken().access_token, engine(web).getLastAdditionalHttpHeaders().get("Authorization"));
    }
}
