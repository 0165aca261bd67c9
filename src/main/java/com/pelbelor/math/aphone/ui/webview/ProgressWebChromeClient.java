/*
 * Mirrors page load progress on an optional ProgressBar and forwards received titles to a
 * listener.
 */
package com.pelbelor.math.aphone.ui.webview;

import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class ProgressWebChromeClient extends WebChromeClient {
	/**
	 * Only the title callback of this listener is used here.
	 */
	private ProgressWebViewListener titleListener;
	private ProgressBar progressBar;

	public void setTitleListener(ProgressWebViewListener titleListener) {
		this.titleListener = titleListener;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
        if(progressBar != null) {
            // At 100 the bar is hidden; any lower value shows it again, so a new load after a
            // finished one brings the bar back.
            if (progress == 100) {
                progressBar.setVisibility(ProgressBar.GONE);
            } else {
                if (progressBar.getVisibility() == ProgressBar.GONE)
                    progressBar.setVisibility(ProgressBar.VISIBLE);
                progressBar.setProgress(progress);
            }
            super.onProgressChanged(view, progress);
        }
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (titleListener != null) {
			titleListener.onReceivedTitle(view, title);
		}
	}
}
