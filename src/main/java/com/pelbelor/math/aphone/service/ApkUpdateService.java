/*
 * Each start runs a worker thread that checks whether more than checkInterval seconds have passed
 * since the stored time of the last request. If so, it fetches version info from the server and
 * checks for a patch package. The fetched info is kept in the static versionInfo, which
 * downloadUpdate also reads. The update flag and request time are saved under preference keys, and
 * an available update posts a VersionInfoHolder event unless the user deferred a non-forced
 * update.
 */
package com.pelbelor.math.aphone.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.entity.ApkVersionInfoEntity;
import com.pelbelor.math.aphone.event.VersionInfoHolder;
import com.pelbelor.math.aphone.util.ServiceAlarmHelper;
import com.pelbelor.math.aphone.util.PreferenceKeys;
import com.pelbelor.math.aphone.util.tinker.TinkerFixHelper;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.CommonBaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;
import zhl.common.utils.StringUtils;

public class ApkUpdateService extends Service {
    /**
     * In seconds, compared with differences of currentTimeSeconds; 3600 is one hour.
     */
    public static int checkInterval = 3600;
    private Context context;
    private boolean updateAvailable = false;

    /**
     * Static, so that downloadUpdate, which is called from an activity without a service instance,
     * can tell whether the last fetched update is forced; it stays null until a successful fetch.
     */
    private static ApkVersionInfoEntity versionInfo = null;

    public static void downloadUpdate(CommonBaseActivity activity) {
        // A forced update stops the repeating schedule for this service; in every case the update
        // flag is cleared before the apk at the fixed path is installed.
        boolean isForceUpdate = versionInfo != null && versionInfo.if_forced_upgrade == 1;
        if (isForceUpdate) {
            ServiceAlarmHelper.stopRepeatingService(activity, ApkUpdateService.class);
        }
        PreferenceKeys.putBoolean(activity, "KEY_IS_APK_UPDATE", false);
        StringUtils.installApk(StringUtils.getStoragePath() + "/zhljjsx/apk/zhljjsx.apk", activity);
    }

    @Override
    public IBinder onBind(Intent intent) {
        context = this;
        return null;
    }

    @Override
    public void onCreate() {
        context = this;
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int lastRequest = PreferenceKeys.getInt(ApkUpdateService.this, "KEY_LAST_REQUEST_APK_UPDATE", 0);
                int currentTime = currentTimeSeconds();
                // Example: a stored time of 1000 and a current time of 4601 gives 3601 > 3600, so
                // a check runs; a gap of exactly 3600 does not. The default of 0 makes the first
                // start check.
                if (currentTime - lastRequest > checkInterval) {
                    requestVersionInfo();
                    TinkerFixHelper.checkFixPackage(getApplicationContext());
                }
            }
        }).start();
    }

    public int currentTimeSeconds() {
        // Seconds since the epoch, truncated to int to match the stored int preference.
        return (int) (System.currentTimeMillis() / 1000);
    }

    private void requestVersionInfo() {
        this.updateAvailable = false;
        RequestManager.execute(RequestFactory.create(ApiRegistry.GET_APK_VERSION_INFO), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    versionInfo = (ApkVersionInfoEntity) response.getData();
                    int currentVersionCode = StringUtils.getVersionCode(context);
                    if (versionInfo != null && !TextUtils.isEmpty(versionInfo.app_url)) {
                        // An update needs both a non-empty app_url and a server version_code
                        // strictly greater than the installed one.
                        if (currentVersionCode < versionInfo.version_code) {
                            updateAvailable = true;
                        } else {
                            updateAvailable = false;
                        }
                    } else {
                        updateAvailable = false;
                    }
                    PreferenceKeys.putBoolean(ApkUpdateService.this, "KEY_IS_APK_UPDATE", updateAvailable);
                    // The time is saved only after a successful response, so a failed request is
                    // retried on the next start.
                    PreferenceKeys.putInt(ApkUpdateService.this, "KEY_LAST_REQUEST_APK_UPDATE", currentTimeSeconds());
                    if (updateAvailable) {
                        promptUpdate();
                    }
                }
            }
            @Override
            public void onFailure(Request request, String error) {
            }
        });
    }

    /** 检测到可更新版本时发出提示 */
    public void promptUpdate() {
        boolean isForceUpdate = versionInfo != null && versionInfo.if_forced_upgrade == 1;
        if (isForceUpdate) {
            postUpdateEvent();
        } else {
            boolean warnUpdateLater = PreferenceKeys.getBoolean(context, "KEY_APK_UPDATE_NEXT_TIME", false);
            if (warnUpdateLater) {
                // do nothing
            } else {
                postUpdateEvent();
            }
        }
    }

    /** 不检查是否更新，即强发更新事件 */
    public void postUpdateEvent() {
        // Re-checks versionInfo and app_url because it is public and can be called without
        // promptUpdate's checks.
        if (versionInfo != null && !TextUtils.isEmpty(versionInfo.app_url)) {
            EventBus.getDefault().post(new VersionInfoHolder(versionInfo));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
