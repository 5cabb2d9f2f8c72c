package com.talmeno.utils;

/** Whether this is the Google Play build, which turns off file access in the web views. */
public class GoogleUtil {
    public static boolean isGooglePacket = false;
}
