package com.zalnotra.room;

import android.content.Context;
import android.media.AudioManager;

/**
 * Device-side settings of the room: the gifts this user still has to give, and whether the room
 * is a large class (0) or a small class (1).
 */
public class RoomDeviceSet {

    private static volatile RoomDeviceSet mInstance;
    private int giftnum;
    private int bigOrSmallClass = 1;

    public static RoomDeviceSet getmInstance() {
        if (mInstance == null) {
            synchronized (RoomDeviceSet.class) {
                if (mInstance == null) {
                    mInstance = new RoomDeviceSet();
                }
            }
        }
        return mInstance;
    }

    public int getGiftnum() {
        return giftnum;
    }

    public void setGiftnum(int giftnum) {
        this.giftnum = giftnum;
    }

    public int getBigOrSmallClass() {
        return bigOrSmallClass;
    }

    /** 0 for a large class, 1 for a small one. */
    public void setBigOrSmallClass(int bigOrSmallClass) {
        this.bigOrSmallClass = bigOrSmallClass;
    }

    /** Routes the sound to the earpiece: speaker off. */
    public static void closeSpeaker(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(false);
        }
    }
}
