package com.talmeno.tools;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Screen size help for the whiteboard: the height a Xiaomi full-screen gesture mode hides. */
public class ScreenScale {

    /** On a Xiaomi phone in full-screen gesture mode, the navigation bar height the screen size leaves out; else 0. */
    public static int getMiSupplementHeight(Context context) {
        if (!"Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)
                || Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) == 0) {
            return 0;
        }
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
