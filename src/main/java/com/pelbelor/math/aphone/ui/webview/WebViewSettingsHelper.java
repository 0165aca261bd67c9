/*
 * Applies one fixed set of WebView settings: JavaScript with automatic window opening, file
 * access, zoom, wide viewport, DOM storage, app cache, geolocation and the app's user agent.
 */
package com.pelbelor.math.aphone.ui.webview;

import android.content.Context;
import android.os.Build;

import com.tencent.smtt.sdk.WebSettings;

import zhl.common.request.UserAgentHelper;

public class WebViewSettingsHelper {
    private Context context;
    private WebSettings settings;

    public WebViewSettingsHelper(Context context, WebSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    /**
     * Affects loads made after the call, so callers run it before the first page loads.
     */
    public void applySettings() {
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true); // 设置允许访问文件数据
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUserAgentString(UserAgentHelper.getUserAgent(context));
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);

        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        // Long.MAX_VALUE leaves the app cache with no size limit of its own.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 1：不允许混合内容（https 页面不加载 http 资源）
            settings.setMixedContentMode(1);
        }
    }
}
