/*
 * VideoCache.finish calls one of these methods on every callback registered with that downloader.
 */
package com.pelbelor.math.aphone.download;

/**
 * Told once when all files of a {@link VideoCache} download are in place, or when one failed.
 */
public interface DownloadCallback {

    void onComplete();

    void onFailure();
}
