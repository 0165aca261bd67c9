/*
 * Wraps the Baidu push SDK and keeps a per-user on/off flag in preferences. startPush starts the
 * service only when that flag is true, and the flag defaults to true for a user who has never
 * saved one. stopPush and resumePush write the flag before calling the SDK, so a later startPush
 * follows the user's last choice. The tag helpers send a single tag as a one-element list.
 */
package com.pelbelor.math.aphone.broadcastreciever;

import com.baidu.android.pushservice.PushManager;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.util.PreferenceKeys;

import java.util.ArrayList;
import java.util.List;

import zhl.common.utils.StringUtils;

public class PushHelper {

    public static final String APP_KEY_NAME = "BAIDU_APPKEY";

    public static void startPush() {
        // The push service is skipped entirely when the saved flag is false, so stopPush persists
        // across app restarts.
        if (getPushState()) {
            PushManager.startWork(App.getOauthApplicationContext(),
                    0,
                    StringUtils.getMetaDataValue(App.getOauthApplicationContext(), APP_KEY_NAME));
            PushManager.enableHuaweiProxy(App.getOauthApplicationContext(), true);
        }
    }

    public static void setTag(String tag) {
        List<String> tags = new ArrayList<String>();
        tags.add(tag);
        PushManager.setTags(App.getOauthApplicationContext(), tags);
    }

    public static void deleteTag(String tag) {
        List<String> tags = new ArrayList<String>();
        tags.add(tag);
        PushManager.delTags(App.getOauthApplicationContext(), tags);
    }

    public static void stopPush() {
        savePushState(false);
        PushManager.stopWork(App.getOauthApplicationContext());
    }

    public static void resumePush() {
        savePushState(true);
        PushManager.resumeWork(App.getOauthApplicationContext());
    }

    public static boolean isPushEnabled() {
        return PushManager.isPushEnabled(App.getOauthApplicationContext());
    }

    public static void savePushState(boolean state) {
        // The key is prefixed with the user id, so users 7 and 8 keep separate flags:
        // "7_KEY_PUSH_STATE" and "8_KEY_PUSH_STATE".
        PreferenceKeys.putBoolean(App.getOauthApplicationContext(), App.getUserId() + "_KEY_PUSH_STATE", state);
    }

    public static boolean getPushState() {
        return PreferenceKeys.getBoolean(App.getOauthApplicationContext(), App.getUserId() + "_KEY_PUSH_STATE", true);
    }
}
