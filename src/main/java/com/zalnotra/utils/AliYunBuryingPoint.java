package com.zalnotra.utils;

import android.util.Log;

/**
 * Usage events of the classroom's tools ("android_tool_NNN"). The analytics service they went to
 * is not part of this build: events are written to the log.
 */
public class AliYunBuryingPoint {

    private static final String TAG = "BuryingPoint";

    public static void BuryingPointEvent(String event) {
        Log.i(TAG, event);
    }
}
