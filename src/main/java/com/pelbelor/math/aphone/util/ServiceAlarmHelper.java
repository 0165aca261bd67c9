/*
 * Starts a service and keeps it running on a repeating alarm, or cancels the alarm and stops the
 * service. Start and stop build identical intents, with the service class as component and its
 * name as action, and the same request code 0. As a result, the PendingIntent cancelled in stop
 * matches the one scheduled in start.
 */
package com.pelbelor.math.aphone.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.List;

public class ServiceAlarmHelper {

    /**
     * 启动重复定时service
     *
     * @param intervalSeconds 定时频率
     */
    public static void startRepeatingService(Context context, int intervalSeconds, Class<?> serviceClass) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        Intent intent = new Intent(context, serviceClass);
        intent.setAction(serviceClass.getName());

        // Nothing is started or scheduled while the service already runs, so any existing alarm
        // keeps its old interval.
        if (!isServiceRunning(context, serviceClass)) {
            // 启动service
            context.startService(intent);
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // ELAPSED_REALTIME fires from now on without waking the device. For example, 60
            // seconds becomes 60000 ms, and intervals above 2147483 seconds overflow int.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), intervalSeconds * 1000, pendingIntent);
        }
    }

    /**
     * 结束指定时重复service
     */
    public static void stopRepeatingService(Context context, Class<?> serviceClass) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        Intent intent = new Intent(context, serviceClass);
        intent.setAction(serviceClass.getName());
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
        try {
            // Only a running service is stopped; exceptions from the stop are printed and
            // swallowed.
            if (isServiceRunning(context, serviceClass)) {
                context.stopService(new Intent(context, serviceClass));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断指定service是否正在运行
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE requests every running service, and the match is by class name only.
        List<ActivityManager.RunningServiceInfo> serviceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (serviceInfos == null || serviceInfos.size() == 0) return false;
        for (int i = 0; i < serviceInfos.size(); i++) {
            if (serviceInfos.get(i).service.getClassName().equals(serviceClass.getName())) {
                return true;
            }
        }
        return false;
    }

}
