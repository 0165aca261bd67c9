/*
 * Callback contract that the screen hosting a web view implements. CommonWebView passes it to its
 * JavaScript bridge and both clients, and the bridge invokes it on the main thread for page
 * titles, the navigation bar's right entry, title bar visibility and page notifications.
 */
package com.pelbelor.math.aphone.ui.webview;

import com.tencent.smtt.sdk.WebView;

/**
 *@function 功能：webview界面处理类与webview交互的监听
 */

public interface ProgressWebViewListener {

    /**
     * 作用：显示或隐藏webview的标题栏
     */
    void  setTitleBarStatus(WebView webView, boolean isHidden);

    /**
     * 作用：webview接收到页面标题
     * @param view
     * @param title
     */
    void onReceivedTitle(WebView view, String title);

    /**
     * Called by MathWebViewClient after each page finishes, before its title script is injected.
     */
    void onPageFinished(WebView webView, String url);

    /**
     * 作用：设置webview的导航右边的title
     * @param webView
     * @param title
     * @param url
     */
    void onReceivedRightTitle(WebView webView,String title,String url);

    /**
     * 作用：发送通知
     * @param webView
     * @param nameTag
     * @param jsFunction
     */
    void  postNotiyNameTagAndJsFunction(WebView webView,String nameTag,String jsFunction);

    /**
     * 注册监听
     * @param webView
     * @param nameTag
     */
    void registNotifyWithNotifyTag(WebView webView,String nameTag);

}
