/*
 * Runs as the patched application: it installs Tinker when the base context is attached, then in
 * onCreate sets up the main-thread handler, the version, Fresco, the customer-service SDK and the
 * request registry. The logged-in user is cached in a static field and mirrored to a serialized
 * file in internal storage. getUserInfo, loginUser and loginOut keep the field and the file in
 * step. The user id comes from the OAuth token instead.
 */
package com.pelbelor.math.aphone;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.qiyukf.unicorn.api.Unicorn;
import com.pelbelor.math.aphone.api.ApiRegistry;
import com.pelbelor.math.aphone.entity.UserEntity;
import com.pelbelor.math.aphone.util.CustomerServiceUtils;
import com.pelbelor.math.aphone.util.FrescoImageLoader;
import com.pelbelor.math.aphone.util.tinker.TinkerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.oauth.TokenEntity;
import zhl.common.request.RequestFactory;
import zhl.common.utils.StringUtils;

/**
 * The application, started by TinkerApp. Holds the logged-in user.
 */
public class App extends OauthApplicationLike {

    /**
     * The app version. KEY_IS_FIRST_IN holds it once the guide has been seen for this version.
     */
    public static String APP_VERSION = "";

    /**
     * Set when a patch was installed while the app was running.
     */
    public static boolean isTinkerFix;

    private static final String QIYU_APP_KEY = "YOUR_QIYU_APP_KEY";

    private static Handler handler;
    private static UserEntity userInfo;

    public App(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
               long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // onBaseContextAttached runs before onCreate, so the patch setup below is in place before
        // any other app code runs.
        TinkerManager.setApplicationLike(this);
        TinkerManager.installUncaughtHandler();
        TinkerManager.installTinkerWithCallbacks(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created first in onCreate. runOnUIThread posts to this handler, so it can only be called
        // after onCreate has run.
        handler = new Handler(Looper.getMainLooper());
        APP_VERSION = StringUtils.getAppVersion(getApplication());
        // Fresco is initialized before the SDK below is handed a FrescoImageLoader.
        Fresco.initialize(getApplication());
        // The customer-service SDK (Qiyu), with the logged-in user's options when there is one.
        Unicorn.init(getApplication(), QIYU_APP_KEY, CustomerServiceUtils.buildOptions(getUserInfo()), new FrescoImageLoader(getApplication()));
        // Registers ApiRegistry with RequestFactory, which the screens' RequestFactory.create
        // calls build their requests through.
        RequestFactory.register(ApiRegistry.class);
    }

    public static Context getContext() {
        return getOauthApplicationContext();
    }

    public static void runOnUIThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * The logged-in user, kept in a file across starts; null when logged out.
     */
    public static UserEntity getUserInfo() {
        // Loads lazily: the file is read only while the field is null, so after one read or a
        // loginUser call the cached object is returned without disk access. A read error leaves
        // the field null.
        if (userInfo == null && userFile().exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(userFile()))) {
                userInfo = (UserEntity) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return userInfo;
    }

    /**
     * 0 when logged out.
     */
    public static long getUserId() {
        TokenEntity token = getToken();
        // Reads the OAuth token, not the cached UserEntity, so the id can be non-zero even when no
        // user file exists.
        return token == null ? 0 : token.user_id;
    }

    public static void loginUser(UserEntity user) {
        userInfo = user;
        // The field is set before writing, so a failed write still leaves this run logged in while
        // the file keeps its old contents.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(userFile()))) {
            out.writeObject(user);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void loginOut() {
        // Clears the token in the base class, then the cached user and its file, so the next
        // getUserInfo returns null.
        OauthApplicationLike.loginOut();
        userInfo = null;
        userFile().delete();
    }

    private static File userFile() {
        return new File(getContext().getFilesDir(), "user_info");
    }
}
