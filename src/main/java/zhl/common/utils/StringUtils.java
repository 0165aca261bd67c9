/*
 * Stateless helpers for screens: input checks, a per-id double-click guard, time and weekday
 * formatting, sizes from display metrics, package and manifest meta-data lookups, Bitmap to
 * Base64, toasts and the APK install intent. Only isFastClick keeps state, in a static map shared
 * by all callers. The package lookups turn a missing package into an empty or null value instead
 * of an exception.
 */
package zhl.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.SparseArray;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {

    /** The manifest meta-data that names the distribution channel. */
    private static final String CHANNEL_META_DATA = "UMENG_CHANNEL";

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Eleven digits, starting with 1 and then a digit from 3 to 9; for example 13800000001 matches
     * and 12800000001 does not.
     */
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Only the scheme and a run of non-space characters are checked, case-insensitively; isUrl
     * trims first, so surrounding spaces still pass.
     */
    private static final Pattern URL = Pattern.compile("^(https?|ftp|file)://\\S+$", Pattern.CASE_INSENSITIVE);
    /**
     * Keyed by view id; entries are never removed, so the map grows with each distinct id.
     */
    private static final SparseArray<Long> lastClickTimes = new SparseArray<>();

    public static boolean isEmpty(Object value) {
        // toString is used, so any object whose text is empty also counts as empty.
        return value == null || value.toString().length() == 0;
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE_NUMBER.matcher(phone).matches();
    }

    public static boolean isUrl(String text) {
        return text != null && URL.matcher(text.trim()).matches();
    }

    /**
     * True when the same id was clicked less than intervalMs ago.
     */
    public static boolean isFastClick(int id, int intervalMs) {
        long now = System.currentTimeMillis();
        Long last = lastClickTimes.get(id);
        // The time is recorded even when the click is rejected. With a 500 ms interval and taps
        // 300 ms apart, the first tap passes and every later tap is rejected until a pause longer
        // than the interval.
        lastClickTimes.put(id, now);
        return last != null && now - last < intervalMs;
    }

    /**
     * Lower-case hex MD5 of the password, the form the server stores and compares.
     */
    public static String encryptPassword(String password) {
        try {
            return HashUtils.hash(password);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String formatTime(long timeMillis, String pattern) {
        // A new formatter is built per call because SimpleDateFormat is not thread-safe; the
        // default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }

    /**
     * The Chinese weekday character, as used after "星期".
     */
    public static String getDayOfWeek(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
        // WEEK_DAYS from Sunday.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 9 dip at density 1.5 is
        // 13.5, plus 0.5 is 14.0, which casts to 14.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure becomes null, which getAppVersion turns into "" and getVersionCode
            // into 0.
            return null;
        }
    }

    public static String getMetaDataValue(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.get returns the raw type, so a numeric meta-data value comes back as its
            // decimal text through toString.
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getChannelName(Context context) {
        return getMetaDataValue(context, CHANNEL_META_DATA);
    }

    /**
     * The host of the url, which cookies are set for.
     */
    public static String getDomain(String url) {
        return Uri.parse(url).getHost();
    }

    /**
     * The root under which the app keeps its zhljjsx folders.
     */
    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the system installer for the APK at path, through the app's FileProvider from N on.
     */
    public static void installApk(String path, Context context) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because context may be a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // The installer needs this grant to read the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
