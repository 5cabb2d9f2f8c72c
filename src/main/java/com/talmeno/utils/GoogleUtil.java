package com.talmeno.utils;

/**
 * Whether this build is the Google Play package; web views then keep file access off.
 */
public class GoogleUtil {

    public static boolean isGooglePacket = false;
}
