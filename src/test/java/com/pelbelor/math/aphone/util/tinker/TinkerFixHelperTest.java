/*
 * Exercises the hot-patch flow around Tinker. TinkerFixHelper fetches patch info, downloads the
 * patch, checks its MD5 and hands it to Tinker's patch service; ZHLTinkerResultService records an
 * applied patch; an empty entry or too many failed starts removes an installed patch. Download
 * outcomes arrive as DownloadHolder events on EventBus's default bus, and onDownload keeps the
 * final one in downloaded. answerPatchInfo swaps the patch-info answer for a local HttpServer that
 * tearDown stops. installPatch writes Tinker's patch-info file as an installed patch leaves it,
 * and isRemoved reads back its remove flag.
 */
package com.pelbelor.math.aphone.util.tinker;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.pelbelor.config.StoragePaths;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.StandInServerRule;
import com.pelbelor.math.aphone.event.DownloadHolder;
import com.pelbelor.math.aphone.service.ApkUpdateService;
import com.pelbelor.math.aphone.service.ZHLTinkerResultService;
import com.pelbelor.math.aphone.util.PreferenceKeys;
import com.sun.net.httpserver.HttpServer;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.service.TinkerPatchForeService;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import zhl.common.base.CommonBaseActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// Umeng's classes carry no stack map frames; instrumenting them has them computed.
@Config(instrumentedPackages = "com.umeng")
public class TinkerFixHelperTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the last non-LOADING state; null means no download has ended.
     */
    private final AtomicReference<DownloadHolder.LoadState> downloaded = new AtomicReference<>();
    private HttpServer patchInfo;

    @Subscribe
    public void onDownload(DownloadHolder event) {
        if (event.state != DownloadHolder.LoadState.LOADING) {
            downloaded.set(event.state);
        }
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (patchInfo != null) {
            // A delay of 0 stops the server without waiting for open exchanges.
            patchInfo.stop(0);
        }
    }

    /** Request 1 answered with this script instead of the stand-in's own patch entry. */
    private void answerPatchInfo(String script) throws Exception {
        // The script is spliced into the JSON unescaped, so it must hold no double quote or
        // backslash.
        final byte[] reply = ("{\"code\":0,\"msg\":\"\",\"data\":{\"version\":\"1010\",\"script\":\"" + script + "\"}}")
                .getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, which is read back below; a backlog of 0
        // means the system default.
        patchInfo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        patchInfo.createContext("/", exchange -> {
            // The exact length makes the body go out with Content-Length rather than chunked.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        patchInfo.start();
        StandInServerRule.pointAt("http://127.0.0.1:" + patchInfo.getAddress().getPort());
    }

    /** A patch as Tinker records an installed one. */
    private File installPatch() {
        String directory = Tinker.with(app).getPatchDirectory().getAbsolutePath();
        new File(directory).mkdirs();
        // Written under Tinker's lock file with the running Build.FINGERPRINT; the new version
        // equals the value that emptyEntryRemovesTheInstalledPatch stores as
        // KEY_TINKER_PACKAGE_VERSION.
        SharePatchInfo.rewritePatchInfoFileWithLock(SharePatchFileUtil.getPatchInfoFile(directory),
                new SharePatchInfo("", "0123456789abcdef0123456789abcdef", false, false, Build.FINGERPRINT, "odex"),
                SharePatchFileUtil.getPatchInfoLockFile(directory));
        return SharePatchFileUtil.getPatchInfoFile(directory);
    }

    private boolean isRemoved(File patchInfo) {
        return SharePatchInfo.readAndCheckPropertyWithLock(patchInfo,
                SharePatchFileUtil.getPatchInfoLockFile(patchInfo.getParent())).isRemoveNewVersion;
    }

    private static String md5(File file) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
            // b & 0xff gives 0 to 255 and %02x pads it to two digits, e.g. 10 becomes 0a, so the
            // digest yields 32 lowercase hex digits.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private Intent awaitStartedService() throws InterruptedException {
        Intent service = null;
        // Up to 500 rounds of 10 ms, about five seconds; returns null if no service was started.
        for (int i = 0; i < 500 && service == null; i++) {
            ShadowLooper.idleMainLooper();
            service = shadowOf(app).getNextStartedService();
            Thread.sleep(10);
        }
        return service;
    }

    @Test
    public void newPatchIsDownloadedCheckedAndHandedToTinker() throws Exception {
        // App installed Tinker with the app's reporters and listener.
        assertTrue(Tinker.with(app).getPatchListener() instanceof TinkerPatchListener);
        assertTrue(Tinker.with(app).getPatchReporter() instanceof TinkerPatchReporter);
        Robolectric.buildService(ApkUpdateService.class).create().startCommand(0, 1);

        Intent patchService = awaitStartedService();
        // The downloaded patch went to Tinker's patch service, and the raw file holds the server's
        // body for version 1010.
        assertEquals(TinkerPatchForeService.class.getName(), patchService.getComponent().getClassName());
        assertEquals("stand-in patch for 1010",
                new String(Files.readAllBytes(new File(StoragePaths.getFixFilePath()).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void appliedPatchIsRecordedSoItIsNotFetchedAgain() throws Exception {
        File raw = new File(StoragePaths.getFixFilePath());
        raw.getParentFile().mkdirs();
        Files.write(raw.toPath(), "stand-in patch for 1010".getBytes(StandardCharsets.UTF_8));
        PatchResult result = new PatchResult();
        result.isSuccess = true;
        result.rawPatchFilePath = raw.getPath();
        // The patch version here is the raw file's MD5, and that is what gets recorded.
        result.patchVersion = md5(raw);
        // While the app is in front, the patch waits for the next start.
        CommonBaseActivity.isForeground = true;
        Robolectric.buildService(ZHLTinkerResultService.class).create().get().onPatchResult(result);
        assertEquals(result.patchVersion, PreferenceKeys.getString(app, "KEY_TINKER_PACKAGE_VERSION"));
        assertFalse(raw.exists());
        assertTrue(App.isTinkerFix);

        // The server's same patch is then not downloaded again.
        EventBus.getDefault().register(this);
        TinkerFixHelper.checkFixPackage(app);
        // A download that never starts posts nothing to wait for, so a fixed two seconds is idled
        // instead.
        idleTwoSeconds();
        assertNull(downloaded.get());
    }

    @Test
    public void patchWithWrongMd5IsDeletedNotApplied() throws Exception {
        // The md5 query parameter differs from the served file's digest.
        answerPatchInfo(rule.server.url() + "/files/patch-1010.apk?md5=00000000000000000000000000000000");
        EventBus.getDefault().register(this);
        TinkerFixHelper.checkFixPackage(app);

        // The download itself succeeds; the file is then dropped on the MD5 check.
        assertEquals(DownloadHolder.LoadState.SUCCESS, StandInServerRule.await(downloaded));
        assertFalse(new File(StoragePaths.getFixFilePath()).exists());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** Gives a download that should not start two seconds to show itself. */
    private static void idleTwoSeconds() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void md5AfterAnotherSeparatorNamesNoPatch() throws Exception {
        // Here md5 follows & with no ?, and no download follows.
        answerPatchInfo(rule.server.url() + "/files/patch-1010.apk&md5=00000000000000000000000000000000");
        EventBus.getDefault().register(this);
        TinkerFixHelper.checkFixPackage(app);
        idleTwoSeconds();
        assertNull(downloaded.get());
    }

    @Test
    public void emptyEntryRemovesTheInstalledPatch() throws Exception {
        PreferenceKeys.putString(app, "KEY_TINKER_PACKAGE_VERSION", "0123456789abcdef0123456789abcdef");
        File patch = installPatch();
        // An empty script tells the helper to remove the installed patch.
        answerPatchInfo("");
        TinkerFixHelper.checkFixPackage(app);

        // Waits up to about five seconds for the stored version to be cleared.
        for (int i = 0; i < 500 && !PreferenceKeys.getString(app, "KEY_TINKER_PACKAGE_VERSION").isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("", PreferenceKeys.getString(app, "KEY_TINKER_PACKAGE_VERSION"));
        assertTrue(isRemoved(patch));
    }

    @Test
    public void moreThanThreeFailedStartsRemoveThePatch() {
        File patch = installPatch();
        // Each start counts up before loading; reaching the first screen counts down again.
        PreferenceKeys.putInt(app, "KEY_TINKER_LOAD_ERROR", 2);
        TinkerFixHelper.incrementLoadErrorCount(app);
        TinkerFixHelper.checkLoadErrorCount(app);
        assertFalse(isRemoved(patch));

        TinkerFixHelper.incrementLoadErrorCount(app);
        TinkerFixHelper.checkLoadErrorCount(app);
        assertTrue(isRemoved(patch));
        // Default -1, so a missing key cannot pass as 0.
        assertEquals(0, PreferenceKeys.getInt(app, "KEY_TINKER_LOAD_ERROR", -1));
    }
}
