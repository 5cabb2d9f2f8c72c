package com.talmeno.utils;

import java.util.Locale;

/**
 * Small helpers of the whiteboard.
 */
public class Tools {
    /**
     * Reads a room property as a flag: true for Boolean true, "true" or "1", or a non-zero number.
     */
    public static boolean isTure(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            return "true".equalsIgnoreCase((String) value) || "1".equals(value);
        }
        return false;
    }

    /** Milliseconds as mm:ss, or h:mm:ss from one hour on. */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** A media file of type mp4 is shared as video; other media files as audio. */
    public static boolean isMp4(String filetype) {
        return "mp4".equalsIgnoreCase(filetype);
    }
}
