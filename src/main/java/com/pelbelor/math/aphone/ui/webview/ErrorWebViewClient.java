/*
 * Routes WebView navigation, page-finish hooks and load errors. Mail, map and phone links go to
 * other apps, and every other URL loads in the same view. When a page finishes, the listener is
 * notified, the document title is pushed to the page's zhlWebView bridge, and pages on failedUrl's
 * domain receive the signed-in user as JSON. A load error puts an error view in the WebView's
 * place in its parent; its reload button reopens failedUrl and its back button finishes the host
 * or goes back.
 */
package com.pelbelor.math.aphone.ui.webview;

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

import zhl.common.base.CommonBaseActivity;
import zhl.common.utils.JsonHp;
import zhl.common.utils.StringUtils;

public class ErrorWebViewClient extends WebViewClient {
    /**
     * The error view reloads this URL, and user data goes only to pages on its domain; while it is
     * null, no user data is sent.
     */
    private String failedUrl;
    private Context context;
    /**
     * Created on the first error and reused afterwards, so later errors only toggle visibility.
     */
    private View errorView;
    private ProgressWebViewListener pageListener;
    private CommonBaseActivity host;
    private boolean showBackButton = true;


    public ErrorWebViewClient(Context context) {
        this.context = context;
    }


    public void setPageListener(ProgressWebViewListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setFailedUrl(String failedUrl) {
        this.failedUrl = failedUrl;
    }

    public void setShowBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
    }

    public void setHost(CommonBaseActivity host) {
        this.host = host;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Always returns true, so the WebView never navigates on its own; when no app can handle a
        // mailto:, geo: or tel: link, the exception is only printed and the page stays.
        if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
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
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pageListener != null) {
            pageListener.onPageFinished(view, url);
        }
        view.loadUrl("javascript:zhlWebView.setTitle(document.title)");
        // The user's data goes only to the host of the page that loadPage opened, not to a site a link leads to
        if(App.getUserInfo() != null && failedUrl != null
                && TextUtils.equals(StringUtils.getDomain(url), StringUtils.getDomain(failedUrl))) {
            view.loadUrl("javascript:getAppUserInfo('" + JsonHp.getGson().toJson(App.getUserInfo()) + "')");
        }
    }

    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        showError(view);
    }


    private void showError(final WebView webView) {
        if (errorView == null) {
            errorView = View.inflate(context, R.layout.common_webview_error, null);

            // The error view takes the WebView's index and layout params so it fills the same
            // place; if the WebView is not found among the children, the index stays 0.
            ViewGroup group = (ViewGroup) webView.getParent();
            int index = 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) == webView) {
                    index = i;
                    break;
                }
            }
            group.addView(errorView, index, webView.getLayoutParams());

            Button backButton = errorView.findViewById(R.id.btn_back);
            Button reloadButton = errorView.findViewById(R.id.btn_reload);

            // INVISIBLE rather than GONE keeps the button's space in the layout.
            if (host != null && showBackButton) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.INVISIBLE);
            }

            errorView.setVisibility(View.GONE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (host != null) {
                        host.finish();
                    } else if (webView.canGoBack()) {
                        webView.goBack();
                    }
                }
            });
            reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast needs the WebView to be a CommonWebView; with no failedUrl the
                    // button does nothing.
                    if (!TextUtils.isEmpty(failedUrl)) {
                        webView.setVisibility(View.VISIBLE);
                        errorView.setVisibility(View.GONE);
                        ((CommonWebView) webView).loadPage(failedUrl);
                    }
                }
            });
        }
        errorView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }
}
