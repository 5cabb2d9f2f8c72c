/*
 * Holds which activity class opens each room type and which icons show audio on and off, in one
 * lazily created singleton. The defaults are the library's own screens and drawables. Only the
 * one-to-one and one-to-many activities have setters. The live room class, the icons and
 * fixedResolution keep their defaults.
 */
package com.zalnotra.tools;

import com.zalnotra.R;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.ui.activity.OneToOneActivity;

/**
 * The host app's own versions of the room screens and icons: which activity opens a one-to-one,
 * a one-to-many and a live room (the app sets its NewOnetoOne/NewOnetoMany activities).
 */
public class CustomizedManage {

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile CustomizedManage instance;

    private Class<?> onetoOne = OneToOneActivity.class;
    private Class<?> onetoMany = OneToManyActivity.class;
    private Class<?> onetoLive = LargeClassRoomActivity.class;
    private int audioIconOpen = R.drawable.tk_icon_sound;
    private int audioIconOff = R.drawable.tk_icon_no_sound;
    /**
     * Has no setter, so isFixedResolution always returns false.
     */
    private boolean fixedResolution = false;

    public static CustomizedManage getInstance() {
        if (instance == null) {
            synchronized (CustomizedManage.class) {
                if (instance == null) {
                    instance = new CustomizedManage();
                }
            }
        }
        return instance;
    }

    public Class<?> getOnetoOne() { return onetoOne; }
    public void setOnetoOne(Class<?> onetoOne) { this.onetoOne = onetoOne; }
    public Class<?> getOnetoMany() { return onetoMany; }
    public void setOnetoMany(Class<?> onetoMany) { this.onetoMany = onetoMany; }
    public Class<?> getOnetoLive() { return onetoLive; }
    public int getAudioIconOpen() { return audioIconOpen; }
    public int getAudioIconOff() { return audioIconOff; }
    public boolean isFixedResolution() { return fixedResolution; }
}
