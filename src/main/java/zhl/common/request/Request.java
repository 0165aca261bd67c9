/*
 * A Volley POST whose body is the params map as JSON. Its headers carry the user agent and a
 * bearer token, fetched and refreshed if needed on the network thread. The reply is parsed on that
 * thread into the shared Response object, then delivered on the main thread first to the
 * OnResultListener and then to the callback set by RequestManager.execute. Errors are turned into
 * a display message, and a 401 is also posted as an OauthErrorEvent.
 */
package zhl.common.request;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.oauth.OauthErrorEvent;
import zhl.common.oauth.TokenEntity;
import zhl.common.utils.JsonHp;

/**
 * A POST of the params as JSON, answered on the main thread: the parsed reply goes to the hooks
 * and then to RequestCallback.onSuccess, an error to onFailure.
 */
public class Request extends com.android.volley.Request<Response> {

    public interface OnResultListener {
        void onResult(Response response);
    }

    private final Map<String, Object> params;
    /**
     * Parsing overwrites this object in place, so a Response shared by several requests holds the
     * latest reply only.
     */
    private final Response<?> response;
    private int type;
    private OnResultListener onResultListener;
    /**
     * Package-private so RequestManager.execute can set it just before queueing.
     */
    RequestCallback callback;

    public Request(String url, Map<String, Object> params, Response<?> response) {
        // No Volley error listener is passed; errors are handled in the overridden deliverError
        // instead.
        super(Method.POST, url, null);
        this.params = params;
        this.response = response;
        setShouldCache(false);
        // No retries, so that sign-ins, rewards and submissions are not sent twice.
        setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The api id this request was created with (RequestFactory.create).
     */
    public int getType() {
        return type;
    }

    public void setOnResultListener(OnResultListener listener) {
        onResultListener = listener;
    }

    /**
     * Marks the request as answered.
     */
    public void complete() {
        markDelivered();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", UserAgentHelper.getUserAgent(OauthApplicationLike.getOauthApplicationContext()));
        // This runs on the network thread, so a needed refresh holds this request until the
        // refresh finishes. No Authorization header is sent when logged out.
        TokenEntity token = OauthApplicationLike.getValidToken(response);
        if (token != null) {
            headers.put("Authorization", "bearer " + token.access_token);
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // Serialised with the shared Gson, so fields marked Exclude in the values are left out.
        return JsonHp.getGson().toJson(params).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected com.android.volley.Response<Response> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // A reply without code, or data that does not fit the Response's type, becomes a
            // ParseError that reaches deliverError. The null cache entry matches the disabled
            // cache.
            response.parse(new String(networkResponse.data, StandardCharsets.UTF_8));
            return com.android.volley.Response.<Response>success(response, null);
        } catch (RuntimeException e) {
            return com.android.volley.Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Response result) {
        // The listener runs before the callback, on the same result object.
        if (onResultListener != null) {
            onResultListener.onResult(result);
        }
        if (callback != null) {
            callback.onSuccess(this, result);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        String message = describe(error);
        // Only a 401 is treated as a rejected token and broadcast; the callback still gets the
        // failure below.
        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
            EventBus.getDefault().post(new OauthErrorEvent(message));
        }
        if (callback != null) {
            callback.onFailure(this, message);
        }
    }

    /**
     * Prefers the server's own message from the error body: a 500 with body
     * {"code":1,"msg":"busy"} gives busy, while a 502 with an unparsable body gives the fixed text
     * with 502.
     */
    private String describe(VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse != null) {
            try {
                // This also overwrites the Response's code, msg and data with those of the error
                // body.
                response.parse(new String(networkResponse.data, StandardCharsets.UTF_8));
                if (!TextUtils.isEmpty(response.getMessage())) {
                    return response.getMessage();
                }
            } catch (RuntimeException ignored) {
            }
            return "服务器错误（" + networkResponse.statusCode + "）";
        }
        // Reached only without a network response; a ParseError from parseNetworkResponse carries
        // none.
        if (error instanceof ParseError) {
            return "数据解析错误";
        }
        if (error instanceof TimeoutError) {
            return "网络连接超时，请稍后重试";
        }
        return "网络连接失败，请检查网络";
    }
}
