/*
 * Starts a StubServer on a free port before each test and points the app's custom server URLs at
 * it. After each test it logs out, stops the server, and clears static state that Robolectric
 * keeps between tests: the EventBus default instance, FileProvider's root cache and the
 * RequestManager queue. These are all reached by reflection on private field names. The static
 * helpers settle and await run the main looper, where Volley delivers replies, in 10 ms steps for
 * at most 10 s. settle waits for the queue's in-flight set to empty, and await waits for an
 * AtomicReference to be set.
 */
package com.pelbelor.math.aphone;

import android.support.v4.content.FileProvider;

import com.android.volley.RequestQueue;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StubServer;
import zhl.common.request.RequestManager;
import zhl.common.utils.ServerUrls;

/**
 * Starts the stand-in server on a free port and points the app at it; logs out afterwards.
 */
public class StandInServerRule extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() throws IOException {
        // Port 0 lets the system choose the port, so the real address is only known from
        // server.url() after start returns.
        server = StubServer.start(0);
        pointAt(server.url());
    }

    @Override
    protected void after() {
        // The per-loader state is cleared last, so any request still queued at this point,
        // including one made while logging out, is cancelled together with the queue.
        App.loginOut();
        server.stop();
        forgetPerLoaderState();
    }

    /**
     * Robolectric keeps one class loader across tests, and with it one EventBus, where the screens
     * a test leaves behind stay registered, FileProvider's roots, made from the first test's
     * storage folder, and the request queue, whose late replies would reach the last test's
     * screens: the next test starts with a new bus, new roots and a new queue.
     */
    private static void forgetPerLoaderState() {
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            // With the static field null, EventBus.getDefault() builds a new bus on its next call,
            // so screens registered by this test are no longer reached.
            instance.set(null, null);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            dropRequests();
        } catch (ReflectiveOperationException e) {
            // after() cannot throw checked exceptions, so a renamed or missing private field
            // surfaces as an unchecked failure of the rule.
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Cancels the requests in flight, whose replies would reach closed screens, and the queue. */
    public static void dropRequests() throws ReflectiveOperationException {
        RequestQueue requests = requestQueue();
        if (requests != null) {
            // The predicate accepts every request, so all of them are cancelled before stop ends
            // the queue's dispatch threads.
            requests.cancelAll(request -> true);
            requests.stop();
            // With the field null, requestQueue() returns null, and both settle and this method
            // return early until the field is set again.
            field(RequestManager.class, "queue").set(null, null);
        }
    }

    private static RequestQueue requestQueue() throws ReflectiveOperationException {
        return (RequestQueue) field(RequestManager.class, "queue").get(null);
    }

    /**
     * Runs the main looper until no request of the app is in flight, so that the replies a screen
     * asked for when it opened have all arrived.
     */
    public static void settle() throws Exception {
        RequestQueue requests = requestQueue();
        if (requests == null) {
            return;
        }
        // The deadline ends the wait without an error, so callers must still assert the state they
        // expect.
        long end = System.currentTimeMillis() + 10000;
        // The set is Volley's own collection, read once by reflection, so the loop sees requests
        // leave it as they finish.
        Set<?> inFlight = (Set<?>) field(RequestQueue.class, "mCurrentRequests").get(requests);
        while (!inFlight.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    public static void pointAt(String host) {
        // Every base URL derives from the one host, so a host H gives H/api, H/hyw and H/file;
        // call this again whenever the server is replaced.
        ServerUrls.currentEnv = ServerUrls.ENV_CUSTOM;
        ServerUrls.customEducationUrl = host + "/api";
        ServerUrls.customMathHost = host + "/hyw";
        ServerUrls.customFileUrl = host + "/file";
    }

    /**
     * Runs the main looper, where Volley answers, until the result is set.
     */
    public static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // Returns null when the 10 s pass without a value, so a caller that dereferences the
        // result gets a NullPointerException rather than a timeout message.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return result.get();
    }
}
