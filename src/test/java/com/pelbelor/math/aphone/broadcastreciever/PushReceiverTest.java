/*
 * Robolectric tests for what happens when a push notification is tapped, run with
 * StandInServerRule. click feeds the MESSAGE payload to PushManager.clickNotification, idles the
 * main looper and returns the intent the app started. If a signed-in app is running, that intent
 * goes to FrameActivity, a count event is posted on EventBus, and the frame opens the message list
 * once it receives the intent. If no frame is running, the tap starts GuideActivity and the
 * message list opens when a frame starts. A signed-out tap starts GuideActivity in a new task.
 */
package com.pelbelor.math.aphone.broadcastreciever;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.StandInServerRule;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.activity.account.GuideActivity;
import com.pelbelor.math.aphone.activity.personal.MyMessageActivity;
import com.pelbelor.math.aphone.event.CountHolder;
import com.pelbelor.math.aphone.fragment.PersonalTab;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /** A tapped notification that opens the message list (jump_op type 7). */
    private static final String MESSAGE = "{\"message_type\":\"1\",\"title\":\"作业\",\"content\":\"新作业\",\"image_url\":\"\","
            + "\"tip_title\":\"\",\"message_id\":\"31\",\"remark\":\"\",\"jump_op\":\"{\\\"op_type\\\":7}\"}";

    @Rule
    public StandInServerRule rule = new StandInServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the last CountHolder posted on the default EventBus; onCount fills it once a test has
     * registered this instance.
     */
    private final AtomicReference<CountHolder> refreshed = new AtomicReference<>();

    @Subscribe
    public void onCount(CountHolder event) {
        refreshed.set(event);
    }

    @After
    public void tearDown() {
        // Unregisters this instance from the default bus, which outlives the test instance, so a
        // later test's events do not reach it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Logs in through PersonalTab, then runs FrameActivity through its full start lifecycle.
     */
    private ActivityController<FrameActivity> startApp() throws Exception {
        PersonalTab.login("13800000001");
        return Robolectric.buildActivity(FrameActivity.class).setup();
    }

    private Intent click() {
        // Delivers the tap, idles the main looper so the receiver runs, and then pops the activity
        // started from the application.
        PushManager.clickNotification(app, "作业", "新作业", MESSAGE);
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tappedNotificationOpensItsScreenInTheRunningApp() throws Exception {
        ActivityController<FrameActivity> frame = startApp();
        // Starting the frame turns push on and tags the device with the user id.
        assertTrue(PushManager.isPushEnabled(app));
        assertTrue(PushManager.getTags().contains("" + App.getUserId()));
        EventBus.getDefault().register(this);
        // Reports an app task holding one activity, so the app counts as running when the tap is
        // handled.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.numActivities = 1;
        shadowOf(task).setTaskInfo(info);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));

        Intent toFrame = click();
        assertEquals(FrameActivity.class.getName(), toFrame.getComponent().getClassName());
        // The tap posted a count of 1 on the bus.
        assertEquals(1, refreshed.get().count);
        // Handing the intent to the running frame makes it open the message list.
        frame.newIntent(toFrame);
        assertEquals(MyMessageActivity.class.getName(), shadowOf(frame.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageTappedWhileTheAppIsClosedOpensOnceItStarts() throws Exception {
        PersonalTab.login("13800000001");
        // Push is started without a frame running, so the tap opens GuideActivity and the message
        // is kept.
        PushManager.startWork(app, 0, "");
        assertEquals(GuideActivity.class.getName(), click().getComponent().getClassName());

        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        // A frame started after the tap opens the message list on its own.
        assertEquals(MyMessageActivity.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutTapOpensTheStartScreen() {
        PushManager.startWork(app, 0, "");
        Intent start = click();
        assertEquals(GuideActivity.class.getName(), start.getComponent().getClassName());
        // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
