package com.talmeno.utils;

import android.util.Log;

import com.velmeren.room.TKRoomManager;

/**
 * Classroom logging: d and i go to logcat, uploadLog into the room SDK's log that is uploaded.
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

    public static void i(String msg) {
        i("TKLog", msg);
    }

    public static void uploadLog(String msg) {
        TKRoomManager.getInstance().uploadLogWithLevel(Log.INFO, msg);
    }

    /** Records why the room is being left. */
    public static void uploadLogWithLeaveRoom(String msg) {
        TKRoomManager.getInstance().uploadLogWithLevel(Log.WARN, msg);
    }
}
