package com.pelbelor.math.aphone.util;

import android.text.TextUtils;

import com.pelbelor.math.aphone.App;

/**
 * Per-user cache expiry for API calls. Keys look like KEY_API_TIMESTAMP_<userId>_<apiId>[_<id>],
 * so user 42, api 2, id 7 gives KEY_API_TIMESTAMP_42_2_7.
 */
public class ApiTimestampHelper {

    /**
     * 检测某一个api是否过期
     *
     * @param apiId api id
     * @return 是否过期
     */
    public static boolean isApiExpired(int apiId) {
        // The default lifetime is 3600 seconds. This key has no id suffix, so only
        // markApiTime(apiId) resets it.
        return isTimestampExpired(PreferenceKeys.API_TIMESTAMP_KEY + "_" + App.getUserId()
                + "_" + apiId, 3600);
    }

    /**
     * 检测某一个api的某一个id是否过期
     *
     * @param apiId api id
     * @param id    id
     * @return 是否过期
     */
    public static boolean isApiExpired(int apiId, long id) {
        return isTimestampExpired(PreferenceKeys.API_TIMESTAMP_KEY + "_" + App.getUserId()
                + "_" + apiId + "_" + id, 3600);
    }

    /**
     * 检测某一个api的某一个id是否过期
     *
     * @param apiId      api id
     * @param id         id
     * @param expiredSec 过期时长，单位秒
     * @return 是否过期
     */
    public static boolean isApiExpired(int apiId, long id, int expiredSec) {
        return isTimestampExpired(PreferenceKeys.API_TIMESTAMP_KEY + "_" + App.getUserId()
                + "_" + apiId + "_" + id, expiredSec);
    }

    /**
     * 记录某一个api的请求时间
     *
     * @param apiId api id
     */
    public static void markApiTime(int apiId) {
        saveTimestampNow(PreferenceKeys.API_TIMESTAMP_KEY + "_" + App.getUserId()
                + "_" + apiId);
    }

    /**
     * 记录某一个api的请求时间
     *
     * @param apiId api id
     * @param id    id
     */
    public static void markApiTime(int apiId, long id) {
        saveTimestampNow(PreferenceKeys.API_TIMESTAMP_KEY + "_" + App.getUserId()
                + "_" + apiId + "_" + id);
    }

    /**
     * 检测某一个api是否过期
     *
     * @param preferenceKey 请求的key
     * @param expiredSec    过期时长，单位秒
     * @return 是否过期
     */
    private static boolean isTimestampExpired(String preferenceKey, int expiredSec) {
        // 当前时间戳
        int currentTimestamp = (int) (System.currentTimeMillis() / 1000);
        // 先拿出存储的上次时间戳
        int lastTimestamp = readTimestamp(preferenceKey);
        // abs() also treats a stored time more than expiredSec in the future as expired. A
        // never-marked key reads as 0, so its difference is the full epoch seconds and it is
        // always expired.
        return Math.abs(lastTimestamp - currentTimestamp) > expiredSec;
    }

    private static int readTimestamp(String preferenceKey) {
        String lastTimeString = PreferenceKeys.getString(App.getOauthApplicationContext(), preferenceKey);
        int lastTimestamp;
        if (TextUtils.isEmpty(lastTimeString)) {
            lastTimestamp = 0;
        } else {
            // A non-empty stored value must be a decimal int string, as written by
            // saveTimestampNow. Otherwise parseInt throws.
            lastTimestamp = Integer.parseInt(lastTimeString);
        }
        return lastTimestamp;
    }

    private static void saveTimestampNow(String preferenceKey) {
        // Epoch seconds, stored as a string.
        int currentTimestamp = (int) (System.currentTimeMillis() / 1000);
        PreferenceKeys.putString(App.getOauthApplicationContext(), preferenceKey, "" + currentTimestamp);
    }
}
