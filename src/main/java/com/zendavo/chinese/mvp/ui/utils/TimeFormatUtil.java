package com.zendavo.chinese.mvp.ui.utils;

import java.util.Locale;

/** Times of the media controller: a player position or duration in ms as mm:ss (hh:mm:ss from an hour). */
public final class TimeFormatUtil {
    private TimeFormatUtil() {
    }

    public static String formatTime(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
