package com.talmeno.utils;

/** Short classroom sounds, one instance a room; resetInstance drops it when the room closes. */
public class SoundPlayUtils {
    private static volatile SoundPlayUtils instance;

    public static SoundPlayUtils getInstance() {
        if (instance == null) {
            synchronized (SoundPlayUtils.class) {
                if (instance == null) {
                    instance = new SoundPlayUtils();
                }
            }
        }
        return instance;
    }

    public void resetInstance() {
        instance = null;
    }
}
