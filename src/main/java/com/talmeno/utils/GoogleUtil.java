package com.talmeno.utils;

/** Build flavour: a Google Play package turns off file access in the classroom's web views. */
public class GoogleUtil {
    public static boolean isGooglePacket = false;
}
