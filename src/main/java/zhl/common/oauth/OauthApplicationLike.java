/*
 * Stores the application context in a static field in onCreate and provides the login lifecycle
 * around it. Password logins and token refreshes both go through requestToken. It posts a form to
 * the OAuth token endpoint and fetches the user id if the reply lacks one. It then stores the
 * token in OauthDbHelper and in LoginSessionManager's in-memory copy. getToken reads through
 * LoginSessionManager, which loads from the database only on first use, and loginOut clears both
 * copies. Every static method relies on onCreate having run, since they all use the stored
 * context.
 */
package zhl.common.oauth;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.DbException;
import com.tencent.tinker.entry.DefaultApplicationLike;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import zhl.common.request.Response;
import zhl.common.utils.JsonHp;
import zhl.common.utils.ServerUrls;
import zhl.common.utils.StringUtils;

/**
 * The application (run through Tinker) with the OAuth login: a password login gets a token from
 * the OAuth server, an expired token is refreshed, and the token is kept by OauthDbHelper.
 */
public abstract class OauthApplicationLike extends DefaultApplicationLike {

    /**
     * Null until onCreate has run.
     */
    private static Context context;

    public OauthApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplication();
    }

    public static Context getOauthApplicationContext() {
        return context;
    }

    public static TokenEntity getToken() {
        return LoginSessionManager.getToken(context);
    }

    public static boolean isLogin() {
        // Logged in means a token is held in memory or found in the database; whether it has
        // expired is not checked here.
        return getToken() != null;
    }

    public static void loginOut() {
        try {
            // A database failure is only logged. The in-memory state is cleared regardless, so
            // this process treats the user as logged out even if the row survives.
            OauthDbHelper.getInstance(context).clearToken();
        } catch (DbException e) {
            e.printStackTrace();
        }
        LoginSessionManager.setLoginState(context, false, null);
    }

    /**
     * Blocks: call it off the main thread. The result's data is Boolean.TRUE once the token is
     * saved, else Boolean.FALSE with the reason as its message.
     */
    @SuppressWarnings("unchecked")
    public static Response loginOauth(Context context, String phone, String password, Response credentials, boolean flag) {
        // The phone and the processed password are URL-encoded into a password-grant form. User id
        // 0 lets requestToken look the id up when the reply has none.
        String error = requestToken(credentials, "grant_type=password&username=" + encode(phone)
                + "&password=" + encode(StringUtils.encryptPassword(password)) + "&scope=all", 0);
        // The passed Response is reused to hold the result: code 0, an empty message and TRUE on
        // success, or code -1 with the failure text and FALSE.
        credentials.setResult(error == null ? 0 : -1, error == null ? "" : error, error == null);
        return credentials;
    }

    /**
     * The token for a request, refreshed first if it has expired. Called on Volley's network
     * thread.
     */
    public static synchronized TokenEntity getValidToken(Response credentials) {
        // The method is synchronized on the class, so concurrent requests on several network
        // threads refresh only once; later callers find the new token unexpired and skip the
        // refresh.
        TokenEntity token = getToken();
        // Expired when the save time plus the lifetime, both in seconds, is before now: a token
        // saved at 1000 with expires_in 7200 is refreshed from second 8201 on. A token without a
        // refresh token or a positive lifetime is returned as is.
        if (token != null && token.refresh_token != null && token.expires_in > 0
                && token.currentTimestamp + token.expires_in < System.currentTimeMillis() / 1000) {
            // The old user id is passed so a refresh reply without user_id keeps it and needs no
            // lookup request.
            final String error = requestToken(credentials, "grant_type=refresh_token&refresh_token=" + encode(token.refresh_token), token.user_id);
            if (error != null) {
                // The error event is posted from the main thread. requestToken saves nothing on
                // failure, so the old token is still returned below.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new OauthErrorEvent(error));
                    }
                });
            }
            // Reread so that a successful refresh returns the newly saved token.
            token = getToken();
        }
        return token;
    }

    /**
     * Asks the OAuth server for a token and saves it; returns null, or the message of the failure.
     */
    private static String requestToken(Response credentials, String grant, long userId) {
        try {
            // The client id and secret come from the Response and are appended to the grant form.
            JsonObject reply = post(ServerUrls.getOauthTokenUrl(), "application/x-www-form-urlencoded", grant
                    + "&client_id=" + encode(credentials.getClientId()) + "&client_secret=" + encode(credentials.getSecretKey()), null);
            // No access_token means a refusal; the message falls back from error_description to
            // error to a fixed text.
            if (!reply.has("access_token")) {
                return text(reply, "error_description", text(reply, "error", "登录失败"));
            }
            TokenEntity token = JsonHp.getGson().fromJson(reply, TokenEntity.class);
            // Stamped with the local receipt time in seconds, the base of the expiry test in
            // getValidToken.
            token.currentTimestamp = System.currentTimeMillis() / 1000;
            if (token.user_id == 0) {
                token.user_id = userId;
            }
            // Still 0 here after a password login whose reply had no user_id. The id is then
            // fetched with the new token as bearer, in a JSON request carrying the common params.
            if (token.user_id == 0) {
                Map<String, Object> params = new HashMap<>();
                params.put("op_path", "information.userinfo.getuseridbytoken");
                reply = post(ServerUrls.getUserIdByTokenUrl(), "application/json; charset=utf-8",
                        JsonHp.getGson().toJson(credentials.addCommonParams(params)), token.access_token);
                // Any non-zero code stops here without saving the token.
                if (reply.get("code").getAsInt() != 0) {
                    return text(reply, "msg", "登录失败");
                }
                token.user_id = reply.get("data").getAsLong();
            }
            // Saved to the database before the memory copy is set. A database failure returns a
            // failure message and leaves the in-memory state unchanged.
            OauthDbHelper.getInstance(context).saveToken(token);
            LoginSessionManager.setLoginState(context, true, token);
            return null;
        } catch (IOException e) {
            // Connection, timeout and stream errors all map to one network message.
            return "网络连接失败，请检查网络";
        } catch (DbException | RuntimeException e) {
            // Database errors, malformed JSON and missing or mistyped fields map to a generic
            // failure.
            return "登录失败";
        }
    }

    /**
     * Sends one POST and parses the whole reply body as a JSON object, whether the status is
     * success or error, so error bodies reach the caller's key checks.
     */
    private static JsonObject post(String url, String contentType, String body, String accessToken) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            if (accessToken != null) {
                connection.setRequestProperty("Authorization", "bearer " + accessToken);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // For status 400 and above getInputStream throws, so the error stream is read instead.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            // The \A delimiter makes next() return the whole stream at once; an empty body becomes
            // {} so callers get an empty object instead of null.
            try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return JsonHp.getGson().fromJson(scanner.hasNext() ? scanner.next() : "{}", JsonObject.class);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A missing key or a JSON null gives the fallback.
     */
    private static String text(JsonObject json, String key, String fallback) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    /**
     * UTF-8 is always supported, so the checked exception is rethrown unchecked.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The in-memory copy of the token. loaded records whether the database has been read, so a
     * null token after loading means logged out and is not read again.
     */
    public static final class LoginSessionManager {

        private static TokenEntity token;
        private static boolean loaded;

        public static synchronized void setLoginState(Context context, boolean login, TokenEntity tokenEntity) {
            token = login ? tokenEntity : null;
            loaded = true;
        }

        /**
         * Loads once. On a database error it logs, leaves the token null and still sets loaded, so
         * the read is not retried.
         */
        private static synchronized TokenEntity getToken(Context context) {
            if (!loaded) {
                try {
                    token = OauthDbHelper.getInstance(context).getToken();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                loaded = true;
            }
            return token;
        }
    }
}
