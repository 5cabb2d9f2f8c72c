/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.utils;

import android.util.Log;

/** Debug logging. */
public final class LogUtils {
    private static final String DEFAULT_TAG = "MVPArms";

    private LogUtils() {
    }

    public static void debugInfo(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }
}
