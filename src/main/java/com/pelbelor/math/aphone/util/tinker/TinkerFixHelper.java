/*
 * Checks the server for a Tinker patch, downloads and verifies it, hands it to Tinker and reports
 * the outcome. checkFixPackage parses a server value of the form URL?md5=HASH and compares the
 * hash with the stored patch version. If they differ, downloadPatch fetches the file with a
 * bounded number of retries and checks its MD5 before loadTinkerPackage hands it to Tinker. Apart
 * from that, a persisted load-error counter is raised before each install and cleared on a success
 * report. Once it exceeds three, checkLoadErrorCount removes the patch. Analytics events carry the
 * patch hash from getPackageVersion.
 */
package com.pelbelor.math.aphone.util.tinker;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.umeng.analytics.MobclickAgent;
import com.pelbelor.config.StoragePaths;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.download.CacheCleaner;
import com.pelbelor.math.aphone.download.DownloadCallback;
import com.pelbelor.math.aphone.download.VideoCache;
import com.pelbelor.math.aphone.entity.FixPackageInfoEntity;
import com.pelbelor.math.aphone.entity.ResourceFileEn;
import com.pelbelor.math.aphone.util.FileUtils;
import com.pelbelor.math.aphone.util.PreferenceKeys;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;
import zhl.common.utils.LogUtils;
import zhl.common.utils.StringUtils;

public class TinkerFixHelper {

    private static final String TAG = "TinkerFixUtil";
    private static final String EVENT_CATEGORY = "tinker_fix";
    /**
     * In-memory count of download failures for the current patch, separate from the persisted
     * TINKER_LOAD_ERROR_KEY counter.
     */
    private static int loadErrorCount = 0;
    /**
     * Hash of the patch being downloaded; getPackageVersion fills it from preferences when it is
     * still null.
     */
    private static String cachedVersion;

    public static void checkFixPackage(final Context context) {

        RequestManager.execute(RequestFactory.create(ApiRegistry.GET_APP_RESTORE_INFO), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                // Unsuccessful responses and request failures leave everything unchanged.
                if (response.isSuccess()) {
                    FixPackageInfoEntity fixPackage = (FixPackageInfoEntity) response.getData();
                    if (null == fixPackage) {
                        fixPackage = new FixPackageInfoEntity();
                    }


                    // An empty script means the server offers no patch. Any installed patch is
                    // then cleaned and the stored version cleared. The "no patch to clean" log
                    // runs in both cases.
                    if (TextUtils.isEmpty(fixPackage.script)) {
                        if (!TextUtils.isEmpty(PreferenceKeys.getString(context, PreferenceKeys.TINKER_PACKAGE_VERSION_KEY))) {
                            LogUtils.log("TinkerFixUtil", "clean patch");
                            TinkerInstaller.cleanPatch(context);
                            PreferenceKeys.putString(context, PreferenceKeys.TINKER_PACKAGE_VERSION_KEY, "");
                        }
                        LogUtils.log("TinkerFixUtil", "no patch to clean");
                        return;
                    }

                    String versionMD5 = null;
                    String fixPackageURL = "";
                    // Script "P?md5=H" yields URL "P" and version "H". Without the marker the
                    // version stays null and the URL empty, so isNewVersion returns false and
                    // nothing downloads.
                    if (fixPackage.script.indexOf("?md5=") != -1) {
                        versionMD5 = fixPackage.script.substring(fixPackage.script.indexOf("?md5=") + 5).trim();
                        fixPackageURL = fixPackage.script.substring(0, fixPackage.script.indexOf("?md5=")).trim();
                    }

                    fixPackage.version = versionMD5;
                    fixPackage.script = fixPackageURL;

                    LogUtils.log("TinkerFixUtil", "package_version" + fixPackage.version);
                    LogUtils.log("TinkerFixUtil", "download_url" + fixPackage.script);


                    //判断补丁包是否已经加载 是否是新版本
                    if (isNewVersion(fixPackage.version) && !TextUtils.isEmpty(fixPackage.script)) {
                        cachedVersion = fixPackage.version;
                        //每次下载新补丁，携带错误log 计数应该清0
                        resetLoadErrorCount(context);
                        // Both counters restart, so the new patch gets its full retry allowance.
                        loadErrorCount = 0;
                        LogUtils.log("TinkerFixUtil", "load patch" + fixPackage.version);
                        downloadPatch(fixPackage.script);
                    } else {
                        LogUtils.log("TinkerFixUtil", "patch already load");
                    }
                }
            }

            @Override
            public void onFailure(Request request, String errMsg) {
            }
        });
    }

    /**
     * An empty or null hash never counts as new.
     */
    private static boolean isNewVersion(String version) {
        String patchPackageVersion = PreferenceKeys.getString(App.getContext(), PreferenceKeys.TINKER_PACKAGE_VERSION_KEY);
        if (!TextUtils.isEmpty(version))
            return !version.trim().equalsIgnoreCase(patchPackageVersion.trim());
        return false;
    }

    /**
     * Captures the hash at call time for this attempt's check. Any previous file at the fixed
     * patch path is deleted first, so the MD5 check sees only the new download.
     */
    private static void downloadPatch(final String url) {
        final String expectedMd5 = cachedVersion;
        if (new File(StoragePaths.getFixFilePath()).exists()) {
            FileUtils.deleteFile(StoragePaths.getFixFilePath());
        }

        ResourceFileEn resourceFileEn = new ResourceFileEn();
        resourceFileEn.url = url;
        resourceFileEn.type = -10002;

        ArrayList<ResourceFileEn> resourceFileEns = new ArrayList<>();
        resourceFileEns.add(resourceFileEn);

        // The downloader and the CacheCleaner task are both keyed by the URL's hashCode. Each
        // callback acts only while a task exists for that key and removes it before acting.
        VideoCache cache = VideoCache.getDownloader(url.hashCode());
        cache.addCallback(new DownloadCallback() {
            @Override
            public void onComplete() {
                if (CacheCleaner.getTask(url.hashCode()) != null) {
                    CacheCleaner.remove(url.hashCode());
                    // A mismatch deletes the file and loads nothing.
                    if (matchesMd5(StoragePaths.getFixFilePath(), expectedMd5)) {
                        loadTinkerPackage();
                    } else {
                        LogUtils.log("TinkerFixUtil", "patch md5 mismatch");
                        new File(StoragePaths.getFixFilePath()).delete();
                    }
                }
            }

            @Override
            public void onFailure() {
                // 下载失败时最多重试三次
                if (CacheCleaner.getTask(url.hashCode()) != null) {
                    CacheCleaner.remove(url.hashCode());
                    loadErrorCount++;
                    // Failures 1 to 3 retry and the fourth stops, so there are at most four
                    // attempts per new patch.
                    if (loadErrorCount < 4)
                        downloadPatch(url);
                }
            }
        });
        cache.download(resourceFileEns, null);
    }

    /**
     * Streams the file in 8 KB chunks into lowercase hex, where byte -1 becomes "ff". The result
     * is compared case-insensitively with the trimmed expected hash. An empty hash, a missing file
     * or any exception gives false.
     */
    private static boolean matchesMd5(String path, String expected) {
        if (TextUtils.isEmpty(expected)) {
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(expected.trim());
        } catch (Exception e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Tinker processes the file at the fixed patch path asynchronously and reports through its
     * registered reporters.
     */
    public static void loadTinkerPackage() {
        LogUtils.log("TinkerFixUtil", "loadTinkerPackage");
        TinkerInstaller.onReceiveUpgradePatch(App.getContext(), StoragePaths.getFixFilePath());
    }

    public static void reportFailEvent() {
        LogUtils.log("TinkerFixUtil", "addFailEvent");
        MobclickAgent.onEvent(App.getContext(), EVENT_CATEGORY, Collections.singletonMap("fix_fail", getPackageVersion(App.getContext())));
    }

    /**
     * A successful load clears the persisted error counter, so the next checkLoadErrorCount starts
     * from zero.
     */
    public static void reportSuccessEvent() {
        LogUtils.log("TinkerFixUtil", "addSuccessEvent");
        resetLoadErrorCount(App.getContext());
        App.isTinkerFix = true;
        MobclickAgent.onEvent(App.getContext(), EVENT_CATEGORY, Collections.singletonMap("fix_success", getPackageVersion(App.getContext())));
    }

    public static void reportLoadFailEvent(Context context) {
        LogUtils.log("TinkerFixUtil", "addLoadFailEvent");
        MobclickAgent.onEvent(context, EVENT_CATEGORY, Collections.singletonMap("fix_load_fail", getPackageVersion(context)));
    }


    /**
     * Once a download has begun, this returns the new hash even before that patch is installed.
     */
    private static String getPackageVersion(Context context) {
        if (cachedVersion == null) {
            cachedVersion = PreferenceKeys.getString(context, PreferenceKeys.TINKER_PACKAGE_VERSION_KEY);
        }
        return cachedVersion;
    }

    /**
     * A missing value counts as 0, so the first call stores 1.
     */
    public static void incrementLoadErrorCount(Context context) {
        LogUtils.log("TinkerFixUtil", "addTimeCount");
        int count = PreferenceKeys.getInt(context, PreferenceKeys.TINKER_LOAD_ERROR_KEY, 0);
        PreferenceKeys.putInt(context, PreferenceKeys.TINKER_LOAD_ERROR_KEY, ++count);
    }

    public static void resetLoadErrorCount(Context context) {
        LogUtils.log("TinkerFixUtil", "resetTimeCount");
        PreferenceKeys.putInt(context, PreferenceKeys.TINKER_LOAD_ERROR_KEY, 0);
    }

    /**
     * Nothing stops this going below zero; a call at 0 stores -1.
     */
    public static void decrementLoadErrorCount(Context context) {
        LogUtils.log("TinkerFixUtil", "minusTimeCount");
        int count = PreferenceKeys.getInt(context, PreferenceKeys.TINKER_LOAD_ERROR_KEY, 0);
        PreferenceKeys.putInt(context, PreferenceKeys.TINKER_LOAD_ERROR_KEY, --count);
    }

    /**
     * TinkerManager raises the count before each install, and only a success report clears it. So
     * the fourth start in a row without success reads 4 > 3, cleans the patch and reports a load
     * failure.
     */
    public static void checkLoadErrorCount(Context context) {
        LogUtils.log("TinkerFixUtil", "checkTimeCount");
        int count = PreferenceKeys.getInt(context, PreferenceKeys.TINKER_LOAD_ERROR_KEY, 0);
        if (count > 3) {
            //加载补丁异常
            TinkerInstaller.cleanPatch(context);
            resetLoadErrorCount(context);
            reportLoadFailEvent(context);
        }
    }

    /**
     * Sets the flag only; the persisted counter is left as it is.
     */
    public static void onProcessKill() {
        LogUtils.log("TinkerFixUtil", "processKill");
        App.isTinkerFix = true;
    }

    /**
     * When the marker file exists, the file already at the patch path is loaded directly, with no
     * download or MD5 check.
     */
    public static void loadPatchIfLogEnabled() {
        File file = new File(StringUtils.getStoragePath() + "/mlog.on");
        if (file.exists())
            TinkerFixHelper.loadTinkerPackage();
    }
}
