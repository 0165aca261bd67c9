/*
 * Holds the ApplicationLike and installs Tinker at most once per process, either with default
 * classes or with this app's reporters, listener and result service. installTinkerWithCallbacks
 * wraps the install in the persisted load-error counter from TinkerFixHelper: it raises the
 * counter before installing and checks it afterwards. That way repeated starts with no success
 * report end in the patch being cleaned. setRetryEnabled needs setApplicationLike to have been
 * called first.
 */
package com.pelbelor.math.aphone.util.tinker;

import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.entry.ApplicationLike;
import com.pelbelor.math.aphone.service.ZHLTinkerResultService;

/**
 * 用来包装Tinker逻辑的接口类，通过ApplicationLike设置，如果要修改相关逻辑后续需要经常修改的地方，可以直接修改这个类，避免了直接修改Application的不便性。
 */
public class TinkerManager {
    private static final String TAG = "Tinker.TinkerManager";

    private static ApplicationLike applicationLike;
    private static TinkerUncaughtHandler uncaughtHandler;
    private static boolean installed = false;

    public static void setApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    public static ApplicationLike getApplicationLike() {
        return applicationLike;
    }

    /**
     * Only the first call installs the handler, which replaces any default handler set before it.
     */
    public static void installUncaughtHandler() {
        // 设置全局的异常捕获器
        if (uncaughtHandler == null) {
            uncaughtHandler = new TinkerUncaughtHandler();
            Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
        }
    }


    /**
     * 设置是否开启补丁下载失败重试
     */
    public static void setRetryEnabled(boolean enable) {
        // Throws if setApplicationLike has not been called, because applicationLike is still null.
        UpgradePatchRetry retryInstance = UpgradePatchRetry.getInstance(applicationLike.getApplication());
        retryInstance.setRetryEnable(enable);
    }

    /**
     * all use default class, simply Tinker install method
     */
    public static void installTinker(ApplicationLike appLike) {
        // One flag guards both install methods, so whichever runs first wins and later calls only
        // log.
        if (installed) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(appLike);
        installed = true;

    }

    public static void installTinkerWithCallbacks(ApplicationLike appLike) {
        if (installed) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        // 先累加一次加载计数，加载成功后会被清零
        TinkerFixHelper.incrementLoadErrorCount(appLike.getApplication().getBaseContext());
        TinkerInstaller.install(appLike, new TinkerLoadReporter(appLike.getApplication()), new TinkerPatchReporter(appLike.getApplication()), new TinkerPatchListener(appLike.getApplication()),
                ZHLTinkerResultService.class, new UpgradePatch()
        );
        installed = true;
        // 检查一下是否是崩溃后的版本
        TinkerFixHelper.checkLoadErrorCount(appLike.getApplication().getBaseContext());
    }

}
