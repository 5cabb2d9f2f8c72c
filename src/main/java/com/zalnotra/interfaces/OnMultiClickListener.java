package com.zalnotra.interfaces;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a click coming within MIN_CLICK_DELAY_TIME ms of the last one. */
public abstract class OnMultiClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime == 0 || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
