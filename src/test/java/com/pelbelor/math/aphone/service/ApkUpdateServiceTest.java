/*
 * Runs ApkUpdateService under Robolectric against the rule's server and checks what follows: the
 * update dialog, a download that ends in an install intent, a fresh offer after a forced download
 * fails, and at most one check per interval. The service's answer arrives as a VersionInfoHolder
 * on EventBus's default bus. onUpdate stores it in update once startCheck has registered the test,
 * and tearDown unregisters it because the default bus outlives each test. Work off the main thread
 * is awaited by idling the main looper in bounded loops of 10 ms sleeps.
 */
package com.pelbelor.math.aphone.service;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.StandInServerRule;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.dialog.ApkUpdateDialog;
import com.pelbelor.math.aphone.entity.ApkVersionInfoEntity;
import com.pelbelor.math.aphone.event.VersionInfoHolder;
import com.pelbelor.math.aphone.fragment.PersonalTab;
import com.pelbelor.math.aphone.util.PreferenceKeys;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import zhl.common.utils.StringUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApkUpdateServiceTest {

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    /**
     * Written by onUpdate on the posting thread and read by the test thread; null means no answer
     * yet.
     */
    private final AtomicReference<VersionInfoHolder> update = new AtomicReference<>();

    @Subscribe
    public void onUpdate(VersionInfoHolder event) {
        update.set(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private void startCheck() throws InterruptedException {
        // Registered before the service starts, so an answer posted at once, which is not sticky,
        // is not missed.
        EventBus.getDefault().register(this);
        Robolectric.buildService(ApkUpdateService.class).create().startCommand(0, 1);
        StandInServerRule.await(update);
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        PersonalTab.login("13800000001");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        // The main screen starts the check now and on a repeating alarm.
        Intent check = shadowOf(frame).getNextStartedService();
        assertEquals(ApkUpdateService.class.getName(), check.getComponent().getClassName());
        assertNotNull(shadowOf((AlarmManager) frame.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        // Robolectric only records started services, so the test builds one from the recorded
        // intent.
        Robolectric.buildService(ApkUpdateService.class, check).create().startCommand(0, 1);

        ApkUpdateDialog dialog = null;
        // At most 1000 rounds of 10 ms, about ten seconds, each idling the main looper so that
        // posted work, such as showing the dialog, gets to run.
        for (int i = 0; i < 1000 && dialog == null; i++) {
            ShadowLooper.idleMainLooper();
            dialog = (ApkUpdateDialog) frame.getSupportFragmentManager().findFragmentByTag("ApkUpdateDialog");
            Thread.sleep(10);
        }
        dialog.getDialog().findViewById(R.id.btn_update).performClick();

        Intent install = null;
        for (int i = 0; i < 1000 && install == null; i++) {
            ShadowLooper.idleMainLooper();
            install = shadowOf(frame).getNextStartedActivity();
            Thread.sleep(10);
        }
        // The standard MIME type for an Android package, which an install intent carries.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is saved at this fixed path under the storage root and must hold the server's
        // 2.0.0 body.
        File apk = new File(StringUtils.getStoragePath() + "/zhljjsx/apk/zhljjsx.apk");
        assertEquals("stand-in apk 2.0.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    /** A forced update's download fails: the update dialog, without a close button, comes back to start it again. */
    @Test
    public void failedForcedDownloadOffersTheUpdateAgain() throws Exception {
        PersonalTab.login("13800000001");
        startCheck();
        // The answer from the real check is reused and changed only to a forced upgrade whose
        // download URL is missing.apk, so its download fails.
        ApkVersionInfoEntity info = update.get().versionInfo;
        info.if_forced_upgrade = 1;
        info.app_url = rule.server.url() + "/files/missing.apk";
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        EventBus.getDefault().post(new VersionInfoHolder(info));
        ShadowLooper.idleMainLooper();
        ApkUpdateDialog first = (ApkUpdateDialog) frame.getSupportFragmentManager().findFragmentByTag("ApkUpdateDialog");
        first.getDialog().findViewById(R.id.btn_update).performClick();

        ApkUpdateDialog again = null;
        for (int i = 0; i < 1000 && again == null; i++) {
            ShadowLooper.idleMainLooper();
            Fragment found = frame.getSupportFragmentManager().findFragmentByTag("ApkUpdateDialog");
            // Only a new fragment with a live dialog counts: the first one may still be found
            // while it is being dismissed, and a DialogFragment has no dialog until it is created.
            again = found != first && found != null && ((ApkUpdateDialog) found).getDialog() != null ? (ApkUpdateDialog) found : null;
            Thread.sleep(10);
        }
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, again.getDialog().findViewById(R.id.iv_close).getVisibility());
        assertNull(frame.getSupportFragmentManager().findFragmentByTag("ApkDownloadDialog"));
    }

    @Test
    public void checksAtMostHourly() throws Exception {
        startCheck();
        update.set(null);
        // A second start within the hour asks nothing; one past the hour asks again.
        Robolectric.buildService(ApkUpdateService.class).create().startCommand(0, 2);
        // About one second of idling, enough for a request to show itself if one were made.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNull(update.get());
        // The last check time is kept in seconds as an int; now minus checkInterval minus 1 puts
        // it just past the interval, e.g. 3601 s ago if checkInterval is 3600.
        PreferenceKeys.putInt(RuntimeEnvironment.getApplication(), "KEY_LAST_REQUEST_APK_UPDATE",
                (int) (System.currentTimeMillis() / 1000) - ApkUpdateService.checkInterval - 1);
        Robolectric.buildService(ApkUpdateService.class).create().startCommand(0, 3);
        assertEquals(2000, StandInServerRule.await(update).versionInfo.version_code);
    }
}
