/*
 * Asks TinkerApplicationHelper whether a patch is loaded before reporting, so crashes without a
 * loaded patch report nothing.
 */
package com.pelbelor.math.aphone.util.tinker;

import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;

/**
 * Reports a crash while a patch is loaded as a failed fix, then hands the crash on.
 */
public class TinkerUncaughtHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Whatever handler is the default when this object is made receives every crash afterwards; if
     * there is none, the crash ends here.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        if (TinkerApplicationHelper.isTinkerLoadSuccess(TinkerManager.getApplicationLike())) {
            TinkerFixHelper.reportFailEvent();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
        }
    }
}
