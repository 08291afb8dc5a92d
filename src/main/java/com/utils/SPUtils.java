/*
 * Wraps one private preferences file opened by init, which must run before any other call because
 * every method reads prefs. Writes use apply, which updates the in-memory values at once and saves
 * to disk in the background, so a read right after a put sees the new value.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and saved user state, in one SharedPreferences file.
 */
public class SPUtils {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        // The application context is used so a passed activity is not held by this static field.
        prefs = context.getApplicationContext().getSharedPreferences("student", Context.MODE_PRIVATE);
    }

    /** The saved text, or "" when there is none. */
    public static String getString(String key) {
        return prefs.getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static boolean getBool(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static void putBool(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void remove(String... keys) {
        // All keys go into one editor and one apply, so they are removed together.
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
