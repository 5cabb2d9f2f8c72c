/*
 * Thin wrappers that send player messages to the Android log at debug, error, verbose or warning
 * level, all under one tag.
 */
package com.zalnotra.weplayer.util;

import android.util.Log;

/** The player's log, under one tag. */
public class LogUtils {
    private static final String TAG = "WePlayer";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
