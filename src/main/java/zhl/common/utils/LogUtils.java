/*
 * Thin wrappers over Log.d; String.valueOf turns a null message into the text "null".
 */
package zhl.common.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "zhl";

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
