package com.zalnotra.weplayer.util;

import android.content.Context;

/**
 * Keeps the application context for the player's helpers.
 */
public class UtilBase {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
