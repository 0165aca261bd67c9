/*
 * Applies one fixed set of options to a WebSettings object handed in with a Context. JavaScript
 * and window opening, file access, zoom, wide viewport, DOM storage, app cache and geolocation are
 * switched on, and the user agent comes from UserAgentHelper. Nothing changes until apply is
 * called.
 */
package com.pelbelor.math.aphone.ui.mathwebview;

import android.content.Context;
import android.os.Build;

import com.tencent.smtt.sdk.WebSettings;

import zhl.common.request.UserAgentHelper;

public class WebSettingsConfig {
    private WebSettings webSettings;
    private Context context;

    public WebSettingsConfig(Context context, WebSettings webSettings) {
        this.context = context;
        this.webSettings = webSettings;
    }


    public void apply() {
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUserAgentString(UserAgentHelper.getUserAgent(context));
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Long.MAX_VALUE leaves the app cache with no practical size cap.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // setMixedContentMode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 1: never allow mixed content (no http parts in an https page)
            webSettings.setMixedContentMode(1);
        }
    }
}
