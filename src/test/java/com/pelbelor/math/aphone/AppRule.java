/*
 * Extends MainScreen with helpers for the account-flow tests. before grants the runtime
 * permissions login asks for. follow and followTo take the next intent the app started and either
 * build a new screen from it or deliver it to a live screen in screens. openLogin drives the
 * launcher path through GuideActivity to LoginActivity. Each started intent is consumed from the
 * shadow application's queue, so follow calls must match the order in which the app starts
 * screens.
 */
package com.pelbelor.math.aphone;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pelbelor.math.aphone.activity.account.GuideActivity;
import com.pelbelor.math.aphone.activity.account.LoginActivity;
import com.pelbelor.math.aphone.api.AppRequest;
import com.pelbelor.math.aphone.cache.CacheRefresher;
import com.pelbelor.math.aphone.util.PreferenceKeys;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import zhl.common.utils.StringUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's rule for the account tests: permissions granted earlier, and the screens
 * followed as the app starts them from the launcher.
 */
public class AppRule extends MainScreen {

    @Override
    protected void before() throws java.io.IOException {
        super.before();
        // Granted earlier on this phone: login's permission request answers at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Waits for the next started screen, checks its class and opens it. */
    public <T extends Activity> T follow(Class<T> cls) throws Exception {
        final org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Waits with peek rather than take, so the intent stays queued until the check passes and
        // is taken on the next line.
        until(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // launch records the controller in screens, so MainScreen.after destroys it.
        return launch(cls, intent).get();
    }

    /** Hands the next started intent to the running screen of its class (launchMode singleTask). */
    public <T extends Activity> T followTo(Class<T> cls) throws Exception {
        final org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        until(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        for (ActivityController<?> c : screens) {
            if (cls.isInstance(c.get()) && !c.get().isFinishing()) {
                // Pausing before newIntent and resuming afterwards follows the order Android uses
                // when it delivers an intent to a running singleTask activity.
                c.pause().newIntent(intent).resume();
                return cls.cast(c.get());
            }
        }
        throw new AssertionError("no running " + cls.getSimpleName());
    }

    /** The launcher with the guide already seen: the launch screen, then login. */
    public LoginActivity openLogin() throws Exception {
        return openLogin(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    public LoginActivity openLogin(Intent start) throws Exception {
        // Stores the current version name under KEY_IS_FIRST_IN before the launch, so the guide
        // check sees it on its first read.
        PreferenceKeys.putString(RuntimeEnvironment.getApplication(), "KEY_IS_FIRST_IN",
                StringUtils.getAppVersion(RuntimeEnvironment.getApplication()));
        launch(GuideActivity.class, start);
        // Advances the paused main looper by 2.5 s so that the launch screen's delayed start of
        // login fires before follow waits for it.
        ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS);
        return follow(LoginActivity.class);
    }

    /** Signs in as the app does (token, then request 9 for the stored user). */
    public static void signIn(String phone, String password) throws Exception {
        token(phone, password);
        // The token alone does not load the user; refresh starts that load, and until waits until
        // App.getUserInfo is filled.
        CacheRefresher.refresh();
        until(() -> App.getUserInfo() != null);
    }

    /** Only the token: the state a login stopped after App.loginOauth leaves. */
    public static void token(final String phone, final String password) throws Exception {
        final java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        // loginOauth returns only after the reply arrives, so it runs on a worker thread while
        // until idles the main looper for anything it posts there.
        new Thread(() -> {
            App.loginOauth(RuntimeEnvironment.getApplication(), phone, password, new AppRequest<>(), false);
            done.set(true);
        }).start();
        until(done::get);
    }

    /** Idles a while and checks that no screen was started meanwhile. */
    public static void nothingStarted() throws Exception {
        // Polls for 500 ms of wall-clock time, idling the main looper so that any start the app
        // posts meanwhile is queued before the assertion.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        org.junit.Assert.assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** The user comes back to the running screen of that class. */
    public <T extends Activity> void backTo(Class<T> cls) {
        for (ActivityController<?> c : screens) {
            if (cls.isInstance(c.get()) && !c.get().isFinishing()) {
                // Only pause and resume run, so the screen gets onResume again, as when the user
                // returns to it.
                c.pause().resume();
                return;
            }
        }
        throw new AssertionError("no running " + cls.getSimpleName());
    }

    /** The latest toast's text (ToastUtils shows one toast again with new text). */
    public static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the screen's field is set, i.e. the server's answer has been shown. */
    public static void loaded(final Object screen, final String field) throws Exception {
        final java.lang.reflect.Field f = screen.getClass().getDeclaredField(field);
        // setAccessible lets the check read private fields. The field must be declared on the
        // screen's own class, because getDeclaredField does not search superclasses.
        f.setAccessible(true);
        until(() -> f.get(screen) != null);
    }

    /** Drags the wheel up by that many items, as a finger would. */
    public static void swipe(View wheel, int items) {
        // One item is taken as 28 dp times 1.8, for example 50.4 px at density 1. The gesture
        // starts at y 2000 and moves up by items times that height.
        float itemHeight = 28 * wheel.getResources().getDisplayMetrics().density * 1.8f;
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 2000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 2000 - items * itemHeight, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 2000 - items * itemHeight, 0));
    }

    /** Types into an InputLayout or InputPwdLayout. */
    public static void type(Activity a, int inputLayoutId, String text) {
        input(a, inputLayoutId).setText(text);
    }

    public static EditText input(Activity a, int inputLayoutId) {
        // Searching inside the given layout first lets several layouts on one screen share the
        // etInput id.
        return (EditText) a.findViewById(inputLayoutId).findViewById(R.id.etInput);
    }
}
