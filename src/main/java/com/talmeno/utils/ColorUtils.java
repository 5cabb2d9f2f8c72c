package com.talmeno.utils;

import android.graphics.Color;

/**
 * Colour conversions of the whiteboard.
 */
public class ColorUtils {
    /** The red, green and blue parts of a colour. */
    public static Integer[] RGB(int color) {
        return new Integer[]{Color.red(color), Color.green(color), Color.blue(color)};
    }

    /** "#AARRGGBB" from the four parts, 0..255 each. */
    public static String toHexArgb(int alpha, int red, int green, int blue) {
        return String.format("#%02X%02X%02X%02X", alpha, red, green, blue);
    }
}
