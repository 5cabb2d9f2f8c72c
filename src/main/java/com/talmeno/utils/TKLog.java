package com.talmeno.utils;

import android.util.Log;

import thirdpatry.elvishew.xlog.XLog;

/**
 * Classroom logging: d and i go to logcat, uploadLog into the room SDK's UI log (XLog, tag uiLog),
 * which the SDK uploads.
 */
public class TKLog {
    private static boolean enableLog = true;

    public static void enableLog(boolean enable) {
        enableLog = enable;
    }

    public static void d(String tag, String msg) {
        if (enableLog) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (enableLog) {
            Log.i(tag, msg);
        }
    }

    public static void d(String msg) {
        d("TKLog", msg);
    }

    public static void i(String msg) {
        i("TKLog", msg);
    }

    public static void uploadLog(String msg) {
        XLog.i(msg, "uiLog", 0);
    }

    /** Records why the room is being left. */
    public static void uploadLogWithLeaveRoom(String msg) {
        XLog.w(msg, "uiLog", 0);
    }
}
