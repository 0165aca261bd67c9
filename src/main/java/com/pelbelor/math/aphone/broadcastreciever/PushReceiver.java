/*
 * Handles Baidu push callbacks, and only notification clicks and arrivals do any work. A click
 * parses the JSON custom content into a MessageEntity. For a signed-in user, it then either jumps
 * straight to the message when an app task is found, or saves the message and click time in
 * preferences and launches GuideActivity as a launcher entry. toJson and fromJson convert a
 * MessageEntity to and from JSON with the shared Gson.
 */
package com.pelbelor.math.aphone.broadcastreciever;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.math.aphone.App;
import com.pelbelor.math.aphone.activity.FrameActivity;
import com.pelbelor.math.aphone.activity.account.GuideActivity;
import com.pelbelor.math.aphone.entity.message.MessageEntity;
import com.pelbelor.math.aphone.event.CountHolder;
import com.pelbelor.math.aphone.util.MessageJumpHelper;
import com.pelbelor.math.aphone.util.PreferenceKeys;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

import zhl.common.utils.JsonHp;
import zhl.common.utils.LogUtils;

public class PushReceiver extends PushMessageReceiver {

    /**
     * Bind, unbind, tag and pass-through message results are received here but ignored.
     */
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {

    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {

    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {

    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {

    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {

    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {

    }

    @Override
    public void onNotificationClicked(Context context, String title, String description,
                                      String customContentString) {
        // A null or empty custom content does nothing: no entity is built and no activity is
        // started.
        if (!TextUtils.isEmpty(customContentString)) {
            try {
                JSONObject jsonObject = new JSONObject(customContentString);
                // Every key read here must be present, since getString throws JSONException for a
                // missing one. That exception is handled below by opening GuideActivity.
                int message_type = Integer.parseInt(jsonObject.getString("message_type"));
                String message_title = jsonObject.getString("title");
                String message_content = jsonObject.getString("content");
                String message_image_url = jsonObject.getString("image_url");
                String message_tip_title = jsonObject.getString("tip_title");
                int message_id = Integer.parseInt(jsonObject.getString("message_id"));
                String message_remark = jsonObject.getString("remark");

                MessageEntity message = new MessageEntity();
                message.title = message_title;
                message.content = message_content;
                // The time comes from the click, not from the payload; for example,
                // 1,700,000,000,123 ms becomes 1,700,000,000 seconds.
                message.add_time = (int) (System.currentTimeMillis() / 1000);
                message.id = message_id;
                message.user_id = App.getUserId();
                message.type = message_type;
                // Formatted in the device's default time zone and locale at the moment of the
                // click.
                message.add_time_str = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
                message.image_url = message_image_url;
                message.tip_title = message_tip_title;
                message.remark = message_remark;
                message.jump_op = jsonObject.getString("jump_op");

                // A user id of 0 opens GuideActivity without keeping the message.
                if (App.getUserId() == 0) {
                    GuideActivity.start(context);
                } else {
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    // Below Lollipop, at most 30 running tasks are checked. The app counts as
                    // running only when one task's base activity is FrameActivity.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        List<ActivityManager.RunningTaskInfo> tasks = am
                                .getRunningTasks(30);
                        boolean appRunning = false;
                        for (ActivityManager.RunningTaskInfo task : tasks) {
                            if (task.baseActivity.getClassName().equals(FrameActivity.class.getName())) {
                                appRunning = true;
                                MessageJumpHelper.jumpFromMessage(context, message, false);
                                EventBus.getDefault().post(new CountHolder(CountHolder.KIND_DEFAULT));
                                break;
                            }
                        }
                        if (!appRunning) {
                            // The message JSON and the click time are stored before launch so they
                            // are in preferences when GuideActivity starts. FLAG_ACTIVITY_NEW_TASK
                            // is required because a receiver context has no task of its own.
                            PreferenceKeys.putString(context, "key_open_msg_push", MessageEntity.toJson(message));
                            PreferenceKeys.saveLong(context, "KEY_MESSAGE_JUMP_TIME", System.currentTimeMillis());
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setClass(context, GuideActivity.class);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            context.startActivity(intent);
                        }
                    } else {
                        boolean appRunning = false;
                        // getAppTasks returns only this app's tasks, so any matching task belongs
                        // to the app.
                        List<ActivityManager.AppTask> appTasks = am.getAppTasks();
                        for (ActivityManager.AppTask task : appTasks) {
                            // numActivities is only read on API 23 and later, where it was added.
                            // On 21 and 22, only a task whose base intent action is MAIN counts as
                            // running.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                    && task.getTaskInfo().numActivities != 0) {
                                MessageJumpHelper.jumpFromMessage(context, message, false);
                                appRunning = true;
                                break;
                            }
                            if (task.getTaskInfo().baseIntent.getAction() != null && task.getTaskInfo().baseIntent.getAction().equals(Intent.ACTION_MAIN)) {
                                appRunning = true;
                                MessageJumpHelper.jumpFromMessage(context, message, false);
                                break;
                            }
                        }
                        // As before Lollipop, CountHolder(1) is posted once, only when the app runs.
                        if (appRunning) {
                            EventBus.getDefault().post(new CountHolder(CountHolder.KIND_DEFAULT));
                        }
                        if (!appRunning) {
                            PreferenceKeys.putString(context, "key_open_msg_push", MessageEntity.toJson(message));
                            PreferenceKeys.saveLong(context, "KEY_MESSAGE_JUMP_TIME", System.currentTimeMillis());
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setClass(context, GuideActivity.class);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            context.startActivity(intent);
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON or a missing key opens GuideActivity, and no message is stored.
                e.printStackTrace();
                GuideActivity.start(context);
            }

        }
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description,
                                      String customContentString) {
        // Arrival only logs the title, description and custom content; nothing is stored.
        String notifyString = "title: " + title + "\ndescription: " + description
                + " \ncustomContentString" + customContentString;
        LogUtils.debug(notifyString);
    }

    /**
     * 把MessageEntity对象转换为Json
     */
    public static String toJson(@NonNull final MessageEntity message) {
        // Its output is the form fromJson below reads back.
        return JsonHp.getGson().toJson(message);
    }

    /**
     * 把Json转换为MessageEntity对象
     */
    public static MessageEntity fromJson(@NonNull final String json) {
        // The TypeToken resolves to MessageEntity itself; the inverse of toJson.
        return JsonHp.getGson().fromJson(json, new TypeToken<MessageEntity>() {
        }.getType());
    }
}
