/*
 * Shows page-load progress on the bar that MathQuestionWebView adds, and forwards page titles to
 * the listener.
 */
package com.pelbelor.math.aphone.ui.mathwebview;

import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.pelbelor.math.aphone.ui.webview.ProgressWebViewListener;

public class QuestionChromeClient extends WebChromeClient {

        private ProgressBar progressBar;
        private ProgressWebViewListener progressListener;

        public void setProgressListener(ProgressWebViewListener progressListener) {
            this.progressListener = progressListener;
        }

        public void setProgressBar(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            if (progressBar != null) {
                // At 100 the bar is hidden. Below that it is made visible again if hidden and set
                // to the value, so each new load shows it again. The superclass is called only
                // when a bar exists.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
                super.onProgressChanged(webView, progress);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            // Titles reach the listener after the superclass runs, and they are dropped when no
            // listener is set.
            super.onReceivedTitle(webView, title);
            if (progressListener != null) {
                progressListener.onReceivedTitle(webView, title);
            }
        }
    }
