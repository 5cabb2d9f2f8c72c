/*
 * Keeps booleans and ints in the private file tk_share_data, and strings in any private file the
 * caller names. Writes go through apply, so a read right after a write sees the new value while
 * storing to disk follows in the background.
 */
package com.zalnotra.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Flags and numbers of the classroom guides and devices ("tk_share_data"), and named files. */
public class SharePreferencesHelper {

    public static final String FILE_NAME = "tk_share_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean get(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    /**
     * Tells a stored value from a missing one, which get cannot do when the stored value equals
     * the default.
     */
    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void clear(Context context) {
        // Empties only tk_share_data; files written through the named-file string methods keep
        // their entries.
        prefs(context).edit().clear().apply();
    }

    /** A string of its own file (e.g. the black list). */
    public static void putString(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
