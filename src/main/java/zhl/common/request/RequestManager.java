/*
 * Owns one lazily created Volley queue for the process, built from the application context, so
 * OauthApplicationLike.onCreate must have run before the first request.
 */
package zhl.common.request;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import zhl.common.oauth.OauthApplicationLike;

public final class RequestManager {

    private static RequestQueue queue;

    private RequestManager() {
    }

    private static synchronized RequestQueue queue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(OauthApplicationLike.getOauthApplicationContext());
        }
        return queue;
    }

    /**
     * May be called from any thread; the callback runs on the main thread.
     */
    public static void execute(Request request, RequestCallback callback) {
        // The callback is set before add, so it is in place before any worker thread can deliver.
        request.callback = callback;
        queue().add(request);
    }

    public static void clearCache() {
        queue().getCache().clear();
    }
}
