/*
 * Static screen settings held for the whole process. Width and height stay 0 until their setters
 * run. banScreenShot has no setter, is private, and starts false.
 */
package com.av.xrtc.appui;

/** Screen size and screenshot policy shared by the RTC screens. */
public class UserConfig {
    private static boolean banScreenShot;
    private static int maxScreenWidth;
    private static int maxScreenHeight;

    public static boolean isBanScreenShot() {
        return banScreenShot;
    }

    public static int getMaxScreenWidth() {
        return maxScreenWidth;
    }

    public static void setMaxScreenWidth(int width) {
        maxScreenWidth = width;
    }

    public static int getMaxScreenHeight() {
        return maxScreenHeight;
    }

    public static void setMaxScreenHeight(int height) {
        maxScreenHeight = height;
    }
}
