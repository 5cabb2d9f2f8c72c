/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.jess.arms.integration.AppManager;

/** The app's settings, in one SharedPreferences file. */
public final class DataHelper {
    private static final String SP_NAME = "config";

    private DataHelper() {
    }

    private static SharedPreferences prefs(@Nullable Context context) {
        // Callers pass the top activity, which is null while no screen is up: the settings are
        // app-wide, so the Application serves then.
        Context ctx = context != null ? context : AppManager.getAppManager().getApplication();
        return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setStringSF(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** The stored string, or null when none is stored. */
    @Nullable
    public static String getStringSF(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void setIntergerSF(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** The stored int, or -1 when none is stored. */
    public static int getIntergerSF(Context context, String key) {
        return prefs(context).getInt(key, -1);
    }

    public static void removeSF(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
