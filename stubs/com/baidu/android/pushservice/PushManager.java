// Stand-in for the Baidu push SDK (com.baidu.android.pushservice), which is not served here.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps whether push is on and which tags this device has. There is no push server: a host or
 * a test hands in a tapped notification with {@link #clickNotification}, which reaches the app's
 * PushMessageReceiver (registered in the manifest for
 * {@link PushMessageReceiver#ACTION_NOTIFICATION_CLICK}) while push is on.
 */
public class PushManager {

    private static boolean started;
    private static final Set<String> tags = new LinkedHashSet<>();

    /**
     * Only sets a flag; the Baidu SDK also binds to its push service and reports through onBind,
     * which is never called here.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        started = true;
    }

    public static void stopWork(Context context) {
        started = false;
    }

    public static void resumeWork(Context context) {
        started = true;
    }

    public static boolean isPushEnabled(Context context) {
        return started;
    }

    /**
     * Push through Huawei's own service needs a Huawei device; here it changes nothing.
     */
    public static void enableHuaweiProxy(Context context, boolean enable) {
    }

    /**
     * Only the local set changes; the SDK reports through onSetTags, which is never called here.
     */
    public static void setTags(Context context, List<String> newTags) {
        tags.addAll(newTags);
    }

    public static void delTags(Context context, List<String> oldTags) {
        tags.removeAll(oldTags);
    }

    /**
     * The stand-in's view of this device's tags, for a host or a test.
     */
    public static List<String> getTags() {
        return new ArrayList<>(tags);
    }

    /**
     * The user taps a notification with this title, description and custom content (JSON).
     */
    public static void clickNotification(Context context, String title, String description, String customContent) {
        if (!started) {
            return;
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_TITLE, title);
        intent.putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, description);
        intent.putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent);
        context.sendBroadcast(intent);
    }
}
