package com.zalnotra.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Whether the device is a tablet (a large or extra-large screen).
 */
public class TabletDeviceUtil {

    public static boolean isTabletDevice(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
