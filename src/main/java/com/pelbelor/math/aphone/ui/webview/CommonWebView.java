/*
 * WebView subclass that wires the app's web pages to native code. It installs an error-handling
 * client, a progress and title chrome client, the shared settings and a JavaScript bridge, and it
 * sends the access token both as an Authorization header and as a cookie on every page it opens.
 * The hosting screen must call setBaseActivity before loadPage, and usually
 * setProgressWebViewListener, which fans the listener out to the bridge and both clients. From
 * construction until destroy the view listens on the default EventBus, turning recharge,
 * gesture-lock and page-notification events into calls into the current page's JavaScript.
 */
package com.pelbelor.math.aphone.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.event.ChargeHolder;
import com.pelbelor.math.aphone.event.ModeHolder;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.CommonBaseActivity;
import zhl.common.utils.StringUtils;

public class CommonWebView extends WebView {

    private WebViewJsBridge jsBridge;

    /**
     * Filled once during construction with the bearer token, so a token changed later is not
     * picked up by this instance.
     */
    private Map<String, String> extraHeaders = new HashMap<>();

    private ProgressWebViewListener progressListener;

    private CommonBaseActivity baseActivity;

    private ProgressWebChromeClient chromeClient;

    private ErrorWebViewClient webViewClient;

    /**
     * Overwritten in the constructor from the showProgress attribute, which defaults to true when
     * absent.
     */
    private boolean progressBarEnabled = false;

    public CommonWebView(Context context) {
        this(context, null);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attribute is read before initWebView because that method decides from it whether to
        // add a progress bar.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonWebView);
        progressBarEnabled = a.getBoolean(R.styleable.CommonWebView_showProgress, true);
        a.recycle();
        initWebView(context);
    }

    public void setBaseActivity(CommonBaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        // Stored for loadPage and the notification check, and also passed to the error client
        // through setHost.
        if (webViewClient != null) {
            webViewClient.setHost(baseActivity);
        }
    }

    /**
     * One listener serves three places: the bridge uses it for page requests, the chrome client
     * for titles and the web client for page events.
     */
    public void setProgressWebViewListener(ProgressWebViewListener listener) {
        progressListener = listener;
        if (jsBridge != null) {
            jsBridge.setProgressWebViewListener(listener);
        }
        if (chromeClient != null) {
            chromeClient.setTitleListener(listener);
        }
        if (webViewClient != null) {
            webViewClient.setPageListener(listener);
        }
    }

    private void initWebView(Context context) {
        // Registered here and unregistered in destroy; the default EventBus holds registered
        // subscribers, so each view must be destroyed.
        EventBus.getDefault().register(this);
        webViewClient = new ErrorWebViewClient(context);

        setWebViewClient(webViewClient);

        new WebViewSettingsHelper(context, getSettings()).applySettings();
        chromeClient = new ProgressWebChromeClient();
        if (progressBarEnabled) {
            chromeClient.setProgressBar(createProgressBar(context));
        }
        setWebChromeClient(chromeClient);
        getView().setClickable(true);
        // The Context is cast to CommonBaseActivity, so this view can only be constructed inside
        // such an activity; the bridge is then exposed to pages under WebViewJsBridge.NAME.
        jsBridge = new WebViewJsBridge((CommonBaseActivity) context, this);
        addJavascriptInterface(jsBridge, WebViewJsBridge.NAME);
        // App.getToken() must already be non-null here, otherwise construction throws.
        extraHeaders.put("Authorization", "bearer " + App.getToken().access_token);
        if (getX5WebViewExtension() != null) {
            getX5WebViewExtension().setScrollBarFadingEnabled(false);
        }
    }

    private ProgressBar createProgressBar(Context context) {
        ProgressBar horizontalProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A 2dp horizontal bar placed at x 0, y 0 across the full width and added as a child of
        // the web view, so it sits over the top edge of the page.
        int height = StringUtils.dipToPx(context, 2.0F);
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0);
        horizontalProgressBar.setLayoutParams(lp);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.webview_progress);
        horizontalProgressBar.setProgressDrawable(drawable);
        addView(horizontalProgressBar);
        return horizontalProgressBar;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the page react to the view coming back through its global onWebViewResume function.
        loadUrl("javascript:onWebViewResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregistering is wrapped so that a failure there cannot escape destroy.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 作用：加载页面
     *
     * @param url
     */
    public void loadPage(String url) {
        // The activity set by setBaseActivity is required; without it the call throws before
        // anything loads.
        if (baseActivity == null) {
            throw new RuntimeException("请配置webview相关联的activity");
        }
        syncCookies(getContext(), url);
        String loadUrl = null;
        // Adds the business and subject parameters with the right separator: a path like /task
        // becomes /task?business_id=7&subject_id=1, while /task?id=5 becomes
        // /task?id=5&business_id=7&subject_id=1.
        if (url.contains("?")) {
            loadUrl = url + "&business_id=7&subject_id=1";
        } else {
            loadUrl = url + "?business_id=7&subject_id=1";
        }

        loadUrl(loadUrl, extraHeaders);
        if (webViewClient != null) {
            // The failed-load URL given to the client is the one passed in, without the added
            // parameters.
            webViewClient.setFailedUrl(url);
        }
    }

    /**
     * Leaves the cookie alone when the cookie string for this URL equals token=<access token>,
     * either raw or URL-decoded. When it is missing or different, all session and persistent
     * cookies are cleared and only the token cookie is set on the URL's domain. The catch path
     * does the same reset whenever the check itself throws.
     */
    private void syncCookies(Context context, String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieValue = "token=" + App.getToken().access_token;
        try {
            CookieSyncManager.createInstance(context).startSync();
            cookieManager.setAcceptCookie(true);
            String old = cookieManager.getCookie(url);
            if (TextUtils.isEmpty(old) || (!old.equals(cookieValue)
                    && !URLDecoder.decode(old, "utf-8").equals(cookieValue))) {
                cookieManager.removeSessionCookie();
                cookieManager.removeAllCookie();
                cookieManager.setCookie(StringUtils.getDomain(url), cookieValue);
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
            e.printStackTrace();
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            cookieManager.setCookie(StringUtils.getDomain(url), cookieValue);
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    /**
     * 作用：设置当页面加载失败时，是否显示退出当前界面的返回按钮
     *
     * @param needOnErrorExit 需要 则为true
     */
    public void setNeedOnErrorExit(boolean needOnErrorExit) {
        if (webViewClient != null) {
            webViewClient.setShowBackButton(needOnErrorExit);
        }
    }

    /**
     * 作用：需要在所在的activity的onActivityResult(int requestCode, int resultCode, Intent data)中调用此方法
     * 处理第三方支付判断后续操作
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The recharge helper exists only after the page has called recharge at least once; until
        // then results are not forwarded.
        if (jsBridge != null && jsBridge.mRechargeUtil != null)
            jsBridge.mRechargeUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChargeHolder event) {
        // Every registered CommonWebView receives the event, so each open page has its
        // rechargeMoneySuccess function called.
        switch (event.event) {
            case CHARGE_SUCCESS: {
                loadUrl("javascript:rechargeMoneySuccess()");
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebEvent(ModeHolder event) {
        // MODE_POST_NOTIFY events come from WebViewJsBridge.postNotiyNameTagAndJsFunction on any
        // view. They are handed to this view's listener with the prebuilt javascript: URL, and
        // only when both an activity and a listener are set.
        switch (event.mode) {
            case ModeHolder.MODE_GESTURE_LOCK_SUCCESS:
                loadUrl("javascript:gesLockSuc()");
                break;
            case ModeHolder.MODE_POST_NOTIFY:
                if (baseActivity != null && progressListener != null) {
                    progressListener.postNotiyNameTagAndJsFunction(this, event.nameTag, event.jsUrl);
                }
                break;
            default:
                break;
        }
    }
}
