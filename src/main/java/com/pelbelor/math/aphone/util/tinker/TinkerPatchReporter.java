/*
 * Each override runs Tinker's default reporting first and then sends one TinkerFixHelper event:
 * success or fail from onPatchResult, and fail from onPatchException.
 */
package com.pelbelor.math.aphone.util.tinker;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

import java.io.File;

/**
 * Tinker's patch reporter: reports whether a received patch was applied.
 */
public class TinkerPatchReporter extends DefaultPatchReporter {

    public TinkerPatchReporter(Context context) {
        super(context);
    }

    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        super.onPatchResult(patchFile, success, cost);
        if (success) {
            TinkerFixHelper.reportSuccessEvent();
        } else {
            TinkerFixHelper.reportFailEvent();
        }
    }

    @Override
    public void onPatchException(File patchFile, Throwable e) {
        super.onPatchException(patchFile, e);
        // An exception counts the same as a false result.
        TinkerFixHelper.reportFailEvent();
    }
}
