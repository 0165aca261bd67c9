/*
 * Hosts question pages in the SDK's WebView, with the clients, settings, auth header and
 * JavaScript bridge they need. The constructor reads showProgress, registers on EventBus and
 * installs MathWebViewClient, QuestionChromeClient and shared settings. Callers then set the
 * activity and listener and call setupJsInterface before loadPageWithCookies, which syncs a token
 * cookie and sends the bearer header. Charge and mode events from EventBus become javascript:
 * calls into the page or listener callbacks, and destroy unregisters from the bus.
 */
package com.pelbelor.math.aphone.ui.mathwebview;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.event.ChargeHolder;
import com.pelbelor.math.aphone.event.ModeHolder;
import com.pelbelor.math.aphone.ui.webview.ProgressWebViewListener;
import com.pelbelor.math.aphone.ui.webview.WebViewSettingsHelper;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.CommonBaseActivity;
import zhl.common.utils.StringUtils;

public class MathQuestionWebView extends WebView {
    private boolean showProgress = false;
    private CommonBaseActivity baseActivity;
    /**
     * Filled once in initWebView, so the token is captured when the view is built.
     */
    private Map<String, String> headers = new HashMap<>();

    private MathWebViewClient webViewClient;
    private JsInterface jsInterface;
    private QuestionChromeClient chromeClient;
    /**
     * Kept for setupJsInterface, which casts it to CommonBaseActivity, so the view must be created
     * with that activity as its context.
     */
    private Context context;
    private ProgressWebViewListener progressListener;


    public MathQuestionWebView(Context context) {
        this(context,null);
    }

    public MathQuestionWebView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public MathQuestionWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read before initWebView because that method needs showProgress, which
        // defaults to true, to decide whether to add a progress bar.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonWebView);
        showProgress = array.getBoolean(R.styleable.CommonWebView_showProgress, true);
        array.recycle();
        this.context = context;
        initWebView(context);
    }

    /**
     * Also passes the activity to the web client, and loadPageWithCookies refuses to run until
     * this has been called.
     */
    public void setBaseActivity(CommonBaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        if (webViewClient!=null){
            webViewClient.setBaseActivity(baseActivity);
        }
    }

    /**
     * Creates a fresh bridge on each call and registers it as "zhlWebView". The current listener
     * is copied in, and later listener changes reach the bridge through
     * setProgressWebViewListener.
     */
    public void setupJsInterface(String title, int coursetype, int module_id, String[] questionGuids,int standardScore) {
        jsInterface = new JsInterface(((CommonBaseActivity) context), this, title, coursetype, module_id, questionGuids,standardScore);
        jsInterface.setProgressWebViewListener(progressListener);
        addJavascriptInterface(jsInterface, "zhlWebView");
    }

    /**
     * Pushes the listener into each helper that already exists. The two clients exist from the
     * constructor on, and a bridge created later copies the stored listener, so either call order
     * works.
     */
    public void setProgressWebViewListener(ProgressWebViewListener progressWebViewListener) {
        this.progressListener = progressWebViewListener;
        if (jsInterface != null) {
            jsInterface.setProgressWebViewListener(progressWebViewListener);
        }

        if (chromeClient != null) {
            chromeClient.setProgressListener(progressWebViewListener);
        }

        if (webViewClient != null) {
            webViewClient.setProgressWebViewListener(progressWebViewListener);
        }

    }



    private void initWebView(Context context) {
        // This registration pairs with the unregister in destroy, and until destroy runs the bus
        // keeps a reference to this view.
        EventBus.getDefault().register(this);
        webViewClient = new MathWebViewClient(context);
        setWebViewClient(webViewClient);

        WebViewSettingsHelper helper = new WebViewSettingsHelper(context, getSettings());
        helper.applySettings();

        chromeClient = new QuestionChromeClient();
        if (showProgress) {
            chromeClient.setProgressBar(createProgressBar(context));
        }
        setWebChromeClient(chromeClient);

        getView().setClickable(true);
        // App.getToken() must already hold a token when the view is built.
        headers.put("Authorization", "bearer " + App.getToken().access_token);

        // Scrollbar fading is turned off only when the SDK's core extension is available.
        if (getX5WebViewExtension() != null) {
            getX5WebViewExtension().setScrollBarFadingEnabled(false);
        }
    }


    private ProgressBar createProgressBar(Context context) {
        // Adds a horizontal bar as a child view at the top-left, MATCH_PARENT wide and 2 dp tall,
        // styled by webview_progress. QuestionChromeClient then drives its value and visibility.
        ProgressBar webViewProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = StringUtils.dipToPx(context, 2);
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0);
        webViewProgress.setLayoutParams(layoutParams);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.webview_progress);
        webViewProgress.setProgressDrawable(drawable);
        addView(webViewProgress);
        return webViewProgress;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls the page's onWebViewResume() on every resume, so the page is expected to define
        // that function.
        loadUrl("javascript:onWebViewResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void destroy() {
        super.destroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadPageWithCookies(String url) {
        // Fails fast with a RuntimeException when setBaseActivity has not been called. The cookie
        // is synced before loading so the first request carries it, and the URL is then handed to
        // the web client for reloads.
        if (baseActivity == null) {
            throw new RuntimeException("请配置webview相关联的activity");
        }
        syncCookies(getContext(), url);
        loadUrl(url, headers);
        if (webViewClient != null) {
            webViewClient.setReloadUrl(url);
        }
    }

    private void syncCookies(Context context, String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        String value = "token=" + App.getToken().access_token;
        try {
            CookieSyncManager.createInstance(context)
                    .startSync();
            cookieManager.setAcceptCookie(true);

            String cookie = cookieManager.getCookie(url);
            // Cookies are left alone when the stored cookie for the URL equals "token=" plus the
            // access token, either raw or URL-decoded. For example, a stored "token=a%2Bb" matches
            // the token a+b.
            if (!TextUtils.isEmpty(cookie) && (cookie.equals(value) || URLDecoder.decode(cookie, "utf-8").equals(value))) {

            } else {
                // Otherwise, and on any exception, every session and persistent cookie is removed,
                // only the token cookie is set on the URL's domain, and the change is synced.
                cookieManager.removeSessionCookie();// 移除
                cookieManager.removeAllCookie();
                cookieManager.setCookie(StringUtils.getDomain(url), value);
                CookieSyncManager.getInstance().sync();
            }

        } catch (Exception e) {
            e.printStackTrace();
            cookieManager.removeSessionCookie();// 移除
            cookieManager.removeAllCookie();
            cookieManager.setCookie(StringUtils.getDomain(url), value);
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    public void setNeedOnErrorExit(boolean needOnErrorExit) {
        if (webViewClient != null) {
            webViewClient.setBackButtonEnabled(needOnErrorExit);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (jsInterface != null && jsInterface.mRechargeUtil != null) {
            jsInterface.mRechargeUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChargeHolder result) {

        // A charge-success event makes the page run rechargeMoneySuccess(), and other charge
        // events are ignored. The subscription runs on the main thread, so loadUrl is called on
        // the UI thread.
        switch (result.event) {

            case CHARGE_SUCCESS:
                loadUrl("javascript:rechargeMoneySuccess()");
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebEvent(ModeHolder result) {

        switch (result.mode) {

            case ModeHolder.MODE_GESTURE_LOCK_SUCCESS:
                loadUrl("javascript:gesLockSuc()");
                break;
            // These events come from JsInterface.postNotiyNameTagAndJsFunction in any page. They
            // are passed to the listener with their tag and javascript: URL only when this view
            // has both an activity and a listener.
            case ModeHolder.MODE_POST_NOTIFY:
                if (baseActivity != null) {
                    if (progressListener != null) {
                        progressListener.postNotiyNameTagAndJsFunction(this, result.nameTag, result.jsUrl);
                    }
                }
                break;
            default:
                break;
        }
    }

}
