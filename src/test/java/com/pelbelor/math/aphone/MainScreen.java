/*
 * Base rule for screen tests: it builds activities through Robolectric, keeps every controller in
 * screens, and in after tears them down newest first, then runs the parent's teardown. Tests open
 * FrameActivity on a tab or follow started intents into new screens, sign in, send requests
 * through RequestManager, and wait with until, which idles the main looper where callbacks arrive.
 * screens belongs to each rule instance; the static helpers share no state.
 */
package com.pelbelor.math.aphone;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.api.AppRequest;
import com.pelbelor.math.aphone.cache.CacheRefresher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestManager;
import zhl.common.request.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the study, task and classmate tests: the stand-in server; signs in as the app does (token,
 * then the user of request 9), opens the main screen on a tab and follows the screens it starts,
 * and destroys them afterwards so that none stays subscribed to EventBus.
 */
public class MainScreen extends StandInServerRule {

    protected final List<ActivityController<?>> screens = new ArrayList<>();

    @Override
    protected void after() {
        try {
            // dropRequests runs before any screen is destroyed; its reflection failure is rethrown
            // unchecked because after cannot throw checked exceptions.
            dropRequests();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Destroys in reverse start order, so each screen goes down before the one that started
        // it; controllers already destroyed are skipped.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).pause().stop().destroy();
            }
        }
        super.after();
    }

    public static void signIn(final String phone) throws Exception {
        // A one-element array lets the anonymous class set a flag that the lambda below reads; the
        // password is always 123456.
        final boolean[] done = new boolean[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                App.loginOauth(RuntimeEnvironment.getApplication(), phone, "123456", new AppRequest<>(), false);
                done[0] = true;
            }
        }).start();
        until(() -> done[0]);
        CacheRefresher.refresh();
        until(() -> App.getUserInfo() != null);
    }

    /** A request through the app's request layer, as another screen would send it. */
    public static Response call(int id, Object... params) throws Exception {
        final AtomicReference<Response> reply = new AtomicReference<>();
        RequestManager.execute(RequestFactory.create(id, params), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                // onFailure stores nothing, so only a success fills reply.
                reply.set(response);
            }

            @Override
            public void onFailure(Request request, String message) {
            }
        });
        // await returns the reply, which must be a Response flagged as a success; a refused reply
        // fails this assertion.
        assertTrue(StandInServerRule.await(reply).isSuccess());
        return reply.get();
    }

    /** FrameActivity with the tab of that index picked, as the user taps it. */
    public ActivityController<FrameActivity> open(int tab) throws Exception {
        // setup runs create, start, postCreate, resume and visible, so the radio group exists
        // before the click.
        ActivityController<FrameActivity> frame = Robolectric.buildActivity(FrameActivity.class).setup();
        screens.add(frame);
        ((android.widget.RadioGroup) frame.get().findViewById(R.id.radioGroup)).getChildAt(tab).performClick();
        settle();
        return frame;
    }

    /** Opens the screen the activity started last, which must be of that class. */
    public <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) throws Exception {
        // Takes from the started-intent queue of the given activity, not the application's, so the
        // intent must have been started through from.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    public <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) throws Exception {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        settle();
        return screen;
    }

    /** Idles the main looper, where replies arrive, until the check holds (30 s at most: CI may be busy). */
    public static void until(Callable<Boolean> check) throws Exception {
        // The wall-clock deadline is checked only after a failed check, so a check that passes
        // late still counts. Each round runs the main-looper tasks that are due, then sleeps 5 ms
        // to give worker threads time.
        long end = System.currentTimeMillis() + 30000;
        while (!check.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
    }

    /** The row view bound to that adapter position (header included), laid out first. */
    public static View row(RecyclerView list, int position) {
        // The list gets a fixed 480 by 4000 px size before layout so that rows up to position are
        // bound. A row that falls beyond that height has no holder, and reading itemView then
        // throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
