/*
 * Holds preference key names. Through PreferenceUtils it also supplies the static getString and
 * putString that ApiTimestampHelper and MessageJumpHelper call on this class.
 */
package com.pelbelor.math.aphone.util;

import zhl.common.utils.PreferenceUtils;

public class PreferenceKeys extends PreferenceUtils {

    public static final String LAST_APK_UPDATE_KEY = "KEY_LAST_REQUEST_APK_UPDATE";
    /**
     * Used as a prefix: ApiTimestampHelper appends the user id, the api id and an optional id,
     * each after an underscore.
     */
    public static final String API_TIMESTAMP_KEY = "KEY_API_TIMESTAMP";

    public static final String HAS_WIFI_NOTIFY_KEY = "KEY_HAS_WIFI_NOTIFY";

    public static final String HAS_DESKTOP_SHORTCUT_KEY = "KEY_HAS_DESTOP_SHORT_CUT";

    public static final String TINKER_PACKAGE_VERSION_KEY = "KEY_TINKER_PACKAGE_VERSION";
    public static final String TINKER_LOAD_ERROR_KEY = "KEY_TINKER_LOAD_ERROR";
    /**
     * MessageJumpHelper stores a jump operation's JSON under this key before launching
     * FrameActivity.
     */
    public static final String OPEN_AD_INFO_KEY = "KEY_OPEN_AD_INFO";

    public static final String MESSAGE_JUMP_INFO_KEY = "KEY_MESSAGE_JUMP_INFO";
    public static final String MESSAGE_JUMP_TIME_KEY = "KEY_MESSAGE_JUMP_TIME";
    public static final String PUSH_STATE_KEY = "KEY_PUSH_STATE";
    public static final String OPEN_MSG_PUSH_KEY = "key_open_msg_push";

    public static final String CATALOGS_ENTITY_KEY = "KEY_CATALOGS_ENTITY";
    public static final String TODAY_GOLD_KEY = "KEY_GET_TODAY_GOLD";
}
