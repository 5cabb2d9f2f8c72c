/*
 * Reads and writes small values in one private SharedPreferences file. Every put writes through
 * apply, so later reads see the value at once while the disk write happens in the background. The
 * live-room helpers build their keys from RoomVariable.serial, so each room keeps its own entry.
 */
package com.zalnotra.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnotra.room.RoomVariable;

/** The classroom's own settings ("RoomNuberAndNick"). */
public class SharePreferenceUtil {

    public static final String FILE_NAME = "RoomNuberAndNick";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    /** Whether this user signed in to the live room (kept a room). */
    public static void saveLiveRoomSignInInfo(Context context, boolean signedIn) {
        // The serial is read when this is called, so it must already be set; a save made before
        // that goes under a different key from the one later reads use.
        putBoolean(context, "liveRoomSignIn_" + RoomVariable.serial, signedIn);
    }

    public static boolean isLiveRoomSignInInfo(Context context) {
        // A room that was never saved reads as false.
        return getBoolean(context, "liveRoomSignIn_" + RoomVariable.serial, false);
    }

    /** The version of the room's web forms last seen. */
    public static void saveLiveRoomWebFormVersion(Context context, String version) {
        putString(context, "liveRoomWebFormVersion_" + RoomVariable.serial, version);
    }
}
