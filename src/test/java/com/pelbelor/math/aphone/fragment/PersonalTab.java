/*
 * Helpers for the personal-area tests: they run the app's own sign-in, open FrameActivity with the
 * personal tab chosen, tap its views, follow the activities those taps start and wait for the
 * server's replies. Everything runs on Robolectric's main looper, where the replies arrive, so
 * each wait idles that looper in 16 ms steps until a condition holds or 10 seconds pass. login
 * must run before open, since the screen reads the user that login stores in App.
 */
package com.pelbelor.math.aphone.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.R;
import com.pelbelor.math.aphone.StandInServerRule;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.api.AppRequest;
import com.pelbelor.math.aphone.cache.CacheRefresher;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the personal-area tests: log in as the app does, open the main screen's personal tab, follow
 * the screens it starts, and wait for the stand-in server's replies.
 */
public final class PersonalTab {

    /** The OAuth token, then the user info (request 9) into App, as LoginActivity does. */
    public static void login(String phone) throws Exception {
        // loginOauth is called with the fixed password, and its data must be TRUE or the test
        // stops here.
        assertEquals(Boolean.TRUE, App.loginOauth(App.getContext(), phone, "123456", new AppRequest<>(), false).getData());
        // Stays null until a callback runs: true means the user was reloaded, false that the
        // reload failed.
        final AtomicReference<Boolean> done = new AtomicReference<>();
        CacheRefresher.refresh(new CacheRefresher.SubmitCallback() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onFailure() {
                done.set(false);
            }
        });
        assertEquals(Boolean.TRUE, StandInServerRule.await(done));
    }

    /** The main screen with its fourth tab (personal) selected. */
    public static FrameActivity open() throws Exception {
        // setup takes the activity through create, start and resume before the tab is clicked.
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        ((RadioGroup) frame.findViewById(R.id.radioGroup)).getChildAt(3).performClick();
        // Lets the tab's first replies arrive before the caller reads it.
        StandInServerRule.settle();
        return frame;
    }

    /** Signs in, opens the personal tab and taps its item: the screen that the tap starts. */
    public static <T extends Activity> T openItem(String phone, int id, Class<T> type) throws Exception {
        login(phone);
        FrameActivity frame = open();
        tap(frame, id);
        return next(frame, type);
    }

    /** The personal tab's views (other tabs of the main screen use some of the same ids). */
    public static View tab(FrameActivity frame) {
        for (Fragment fragment : frame.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FramePersonalFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no personal tab");
    }

    /** Taps a view on the screen, on the main screen's personal tab. */
    public static void tap(Activity activity, int id) {
        // On the main screen the id is searched in the personal tab only, since other tabs reuse
        // ids; on any other screen it is searched in the whole window.
        View root = activity instanceof FrameActivity ? tab((FrameActivity) activity) : activity.getWindow().getDecorView();
        root.findViewById(id).performClick();
        // Runs the work the click posted before returning.
        ShadowLooper.idleMainLooper();
    }

    /** The screen that from started last, built and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        final AtomicReference<Intent> started = new AtomicReference<>();
        // getNextStartedActivity removes the intent it returns, so the intent is kept in started
        // once found instead of being read again.
        until(() -> {
            started.set(shadowOf(from).getNextStartedActivity());
            return started.get() != null;
        });
        assertEquals(type.getName(), started.get().getComponent().getClassName());
        // The screen is built from that same intent, so its extras are the ones the tap sent.
        return Robolectric.buildActivity(type, started.get()).setup().get();
    }

    /** Idles the main looper, where the replies arrive, until the condition holds (10 s at most). */
    public static void until(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 s of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Fails only when the condition is still false past the deadline.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Moves the clock a frame on, so layout passes and posted work run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // The short sleep lets replies from other threads reach the looper's queue.
            Thread.sleep(10);
        }
    }

    /** The share stand-in's platform list, once it is shown. */
    public static AlertDialog sharePanel() throws Exception {
        until(() -> {
            // Waits until the latest dialog is showing and has its list, so the caller can click
            // an item at once.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && dialog.getListView() != null;
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
