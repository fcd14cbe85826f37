/*
 * Wraps the default SharedPreferences in static typed getters and setters, plus put and get that
 * choose the stored type from the value or default at run time. Every call looks the preferences
 * up again from the given context, so no state is kept here. Writes use apply, which updates
 * memory at once and saves to disk in the background.
 */
package com.ixnetor.tongcheng.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default SharedPreferences. As SharedPreferences do, a typed getter
 * throws ClassCastException when the key holds a value of another type (getLong on an int).
 */
public class PreferenceUtils {

    /**
     * Every helper goes through here, so all of them share the app's single default preferences
     * file.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply returns before the disk write, so a value read right after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** Stores the value under the type it has at run time (an int stays an int). */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Integer, Long, Boolean and Float keep their types; anything else is stored as its
        // toString text, e.g. a Double 1.5 becomes "1.5".
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value is stored as a null string, which removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /** Reads the key as the type of the default value. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defValue) {
        SharedPreferences p = prefs(context);
        Object value;
        // The default's run-time type picks the getter, so get(ctx, "n", 0L) reads a long and
        // get(ctx, "n", 0) reads an int.
        if (defValue instanceof Integer) {
            value = p.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = p.getLong(key, (Long) defValue);
        } else if (defValue instanceof Boolean) {
            value = p.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            value = p.getFloat(key, (Float) defValue);
        } else {
            // A null default takes this branch and reads the key as a string.
            value = p.getString(key, (String) defValue);
        }
        // The cast is unchecked but holds, since each branch reads the same type as the default.
        return (T) value;
    }
}
