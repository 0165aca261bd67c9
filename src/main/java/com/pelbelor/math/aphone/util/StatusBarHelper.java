/*
 * Switches an activity's status bar to light mode and reports which of three implementations
 * worked. The caller can pass that mode back later to apply or clear the same implementation.
 */
package com.pelbelor.math.aphone.util;

import android.app.Activity;
import android.os.Build;

import zhl.common.utils.statusbar.impl.StatusBarModeOne;
import zhl.common.utils.statusbar.impl.StatusBarModeThree;
import zhl.common.utils.statusbar.impl.StatusBarModeTwo;

public class StatusBarHelper {

    public static final int MODE_UNSUPPORTED = -1;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    /**
     * Returns MODE_UNSUPPORTED and changes nothing when isLightBar is false. Above M it uses mode
     * three directly. Above KitKat up to M it tries one, two, then three and keeps the first that
     * succeeds. Otherwise it returns 0, which matches no mode constant.
     */
    public static int setLightStatusBar(Activity activity, boolean isLightBar) {
        if (!isLightBar) {
            return MODE_UNSUPPORTED;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // 直接使用3模式
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                new StatusBarModeThree().setStatusBarLightMode(activity, true);
                return MODE_THREE;
            }
            // 依次寻找
            if (new StatusBarModeOne().setStatusBarLightMode(activity, true)) return MODE_ONE;
            if (new StatusBarModeTwo().setStatusBarLightMode(activity, true)) return MODE_TWO;
            if (new StatusBarModeThree().setStatusBarLightMode(activity, true)) return MODE_THREE;
            return 0;
        }
        return 0;
    }

    public static void applyStatusBarMode(Activity activity, int mode) {
        applyStatusBarModeFor(activity, mode, true);
    }

    public static void clearStatusBarMode(Activity activity, int mode) {
        applyStatusBarModeFor(activity, mode, false);
    }

    /**
     * Above M the stored mode is ignored and mode three is used. Below M, a mode of 0 or -1 does
     * nothing.
     */
    private static void applyStatusBarModeFor(Activity activity, int mode, boolean apply) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            new StatusBarModeThree().setStatusBarLightMode(activity, apply);
            return;
        }
        if (mode == MODE_ONE) {
            new StatusBarModeOne().setStatusBarLightMode(activity, apply);
        } else if (mode == MODE_TWO) {
            new StatusBarModeTwo().setStatusBarLightMode(activity, apply);
        } else if (mode == MODE_THREE) {
            new StatusBarModeThree().setStatusBarLightMode(activity, apply);
        }
    }
}
