package com.zalnotra.weplayer.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;

/** The trophy animations; taking a trophy away from a user who is off stage flashes the member list's take-away button. */
public class TkEduGifManager {
    private static TkEduGifManager instance;

    public static synchronized TkEduGifManager getInstance() {
        if (instance == null) {
            instance = new TkEduGifManager();
        }
        return instance;
    }

    public void onDelGiftNumber(Activity activity, View anchor) {
        if (activity == null || activity.isFinishing() || anchor == null) {
            return;
        }
        AlphaAnimation flash = new AlphaAnimation(1f, 0.2f);
        flash.setDuration(300);
        flash.setRepeatCount(1);
        flash.setRepeatMode(AlphaAnimation.REVERSE);
        anchor.startAnimation(flash);
    }
}
