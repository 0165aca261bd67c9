/*
 * Keeps Tinker's default handling of a load exception first, then reports a failed patch load
 * through TinkerFixHelper with the reporter's context.
 */
package com.pelbelor.math.aphone.util.tinker;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

/**
 * Tinker's load reporter: a patch that throws while loading is reported as a load failure.
 */
public class TinkerLoadReporter extends DefaultLoadReporter {

    public TinkerLoadReporter(Context context) {
        super(context);
    }

    @Override
    public void onLoadException(Throwable e, int errorCode) {
        super.onLoadException(e, errorCode);
        // context is the field inherited from DefaultLoadReporter.
        TinkerFixHelper.reportLoadFailEvent(context);
    }
}
