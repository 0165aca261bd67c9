// Stand-in for the Baidu push SDK (com.baidu.android.pushservice), which is not served here.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * The app's push callbacks. The stand-in delivers tapped notifications (see
 * {@link PushManager#clickNotification}).
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";
    static final String EXTRA_TITLE = "notification_title";
    static final String EXTRA_DESCRIPTION = "notification_content";
    static final String EXTRA_CUSTOM_CONTENT = "extra_extra_custom_content";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the click action is dispatched here; the Baidu SDK's receiver also routes messages
        // and bind and tag results to the other callbacks, which this stub never calls.
        if (ACTION_NOTIFICATION_CLICK.equals(intent.getAction())) {
            onNotificationClicked(context, intent.getStringExtra(EXTRA_TITLE),
                    intent.getStringExtra(EXTRA_DESCRIPTION), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);
}
