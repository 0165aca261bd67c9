/*
 * Routes a WebView's navigation and page events. Mail, map and phone links leave the app as view
 * intents, and every other link stays in the same view. Each finished page gets its title pushed
 * to the native side and, on the reload URL's host, the signed-in user's data. Any load error
 * swaps the web view for an inflated error layout with back and reload buttons. The setters should
 * be called before the first error, because the error layout is built once and keeps the
 * back-button visibility it had then.
 */
package com.pelbelor.math.aphone.ui.mathwebview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.ui.webview.ProgressWebViewListener;

import zhl.common.base.CommonBaseActivity;
import zhl.common.utils.JsonHp;
import zhl.common.utils.StringUtils;

public class MathWebViewClient extends WebViewClient {
    /**
     * Told about every finished page before the title script is injected; may stay null.
     */
    private ProgressWebViewListener progressListener;
    private View errorView;
    private Context context;
    /**
     * Read by the reload button at click time and at each page finish to decide which host may
     * receive the user's data; null blocks that injection.
     */
    private String reloadUrl;
    /**
     * Only consulted when the error layout is first inflated, so changing it afterwards does not
     * alter the back button.
     */
    private boolean backButtonEnabled = true;
    private CommonBaseActivity baseActivity;

    public MathWebViewClient(Context context) {
        this.context = context;
    }

    public void setProgressWebViewListener(ProgressWebViewListener listener) {
        progressListener = listener;
    }

    /**
     * 设置加载失败后点击重新加载时使用的地址
     */
    public void setReloadUrl(String url) {
        reloadUrl = url;
    }

    public void setBackButtonEnabled(boolean enabled)
    {
        backButtonEnabled = enabled;
    }

    public void setBaseActivity(CommonBaseActivity act)
    {
        this.baseActivity = act;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if ((url.startsWith("mailto:")) || (url.startsWith("geo:")) || (url.startsWith("tel:"))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (progressListener != null) {
            progressListener.onPageFinished(webView, url);
        }
        // Asks the page to call the JavaScript object registered as zhlWebView, the name
        // WebViewJsBridge.NAME uses, with its document title.
        webView.loadUrl("javascript:zhlWebView.setTitle(document.title)");
        // The user's data goes only to the host of the page that loadPageWithCookies opened, not to a site a link leads to
        if (App.getUserInfo() != null && reloadUrl != null
                && TextUtils.equals(StringUtils.getDomain(url), StringUtils.getDomain(reloadUrl))) {
            // Sends the current user info, serialised with the shared Gson instance, as a string
            // argument to the page's getAppUserInfo function.
            webView.loadUrl("javascript:getAppUserInfo('" + JsonHp.getGson().toJson(App.getUserInfo()) + "')");
        }
    }

    @Override
    public void onReceivedError(final WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        showErrorView(webView);
    }

    private void showErrorView(final WebView webView) {
        // The error layout is created on the first error only; later errors skip straight to the
        // visibility switch at the end.
        if (null == errorView) {
            errorView = View.inflate(context, R.layout.common_webview_error, null);
            ViewGroup parent = (ViewGroup) webView.getParent();
            int count = parent.getChildCount();
            int index = 0;
            // Finds the web view's position among its siblings so the error layout goes into the
            // same slot with the same layout params, taking its place on screen once the web view
            // is set to GONE.
            for (int i = 0; i < count; i++) {
                if (parent.getChildAt(i) == webView) {
                    index = i;
                    break;
                }
            }
            parent.addView(errorView, index, webView.getLayoutParams());
            Button back = errorView.findViewById(R.id.btn_back);
            Button reload = errorView.findViewById(R.id.btn_reload);
            // Back stays INVISIBLE rather than GONE, so it keeps its space in the layout.
            if (baseActivity != null && backButtonEnabled) {
                back.setVisibility(View.VISIBLE);
            } else {
                back.setVisibility(View.INVISIBLE);
            }
            errorView.setVisibility(View.GONE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (baseActivity != null) {
                        baseActivity.finish();
                    } else {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        }
                    }
                }
            });
            reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no reload URL the button does nothing. Otherwise the views swap back
                    // and the stored URL goes to loadPageWithCookies, which needs the web view to
                    // be a MathQuestionWebView or the cast throws.
                    if (!TextUtils.isEmpty(reloadUrl)) {
                        webView.setVisibility(View.VISIBLE);
                        errorView.setVisibility(View.GONE);
                        ((MathQuestionWebView) webView).loadPageWithCookies(reloadUrl);
                    }
                }
            });
        }
        errorView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

}
