/*
 * Typed reads and writes over one private SharedPreferences file, plus a generic get/put pair that
 * dispatches on the runtime type and an object pair that stores values through Java serialization
 * as a Base64 string. Every call opens the store by name afresh, so the class itself holds no
 * state. Writes use apply(), so they reach memory at once and disk in the background. getObject
 * can read back only what putObject wrote under the same key, because both go through the string
 * getter and setter.
 */
package zhl.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Every value, whatever its type, lives in one SharedPreferences store.
 */
public class PreferenceUtils {

    private static final String PREFERENCE_NAME = "zhl_preferences";

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app's uid.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key is absent.
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static long readLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static void saveLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    /**
     * Reads a value of any type that the setters above (or put) wrote; defValue when absent.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defValue) {
        // getAll returns whatever type was stored, so the caller's T must match it. Because of
        // erasure, a mismatch surfaces as a ClassCastException at the caller's assignment, not
        // here.
        Object value = getPreferences(context).getAll().get(key);
        return value == null ? defValue : (T) value;
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Strings and every other type end up here. Since only toString is stored, a Double or
            // a custom object reads back only as its text, and null is passed through as a null
            // string.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * Stores a Serializable object as Base64 text.
     */
    public static void putObject(Context context, String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the Base64 on one line, and getObject must decode with the same flag.
            putString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // A value that is not Serializable fails in writeObject, so nothing is stored and any
            // earlier value under the key stays.
            e.printStackTrace();
        }
    }

    /**
     * Returns the object putObject stored, or null when there is none or it no longer reads.
     */
    public static Object getObject(Context context, String key) {
        String text = getString(context, key);
        // An absent key yields "" from getString, which here means nothing was stored.
        if (text.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Bad Base64, a changed class or any other read failure yields null, the same as an
            // absent key.
            return null;
        }
    }
}
