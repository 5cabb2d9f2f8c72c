package com.zalnotra.interfaces;

import android.os.SystemClock;
import android.widget.PopupWindow;

/** A popup's dismiss listener that reports one dismiss within MIN_DELAY_TIME ms only once. */
public abstract class OnMultiDismissListener implements PopupWindow.OnDismissListener {

    public static final long MIN_DELAY_TIME = 500;
    private long lastDismissTime;

    public abstract void OnMultiDismiss();

    @Override
    public void onDismiss() {
        long now = SystemClock.elapsedRealtime();
        if (lastDismissTime == 0 || now - lastDismissTime >= MIN_DELAY_TIME) {
            lastDismissTime = now;
            OnMultiDismiss();
        }
    }
}
