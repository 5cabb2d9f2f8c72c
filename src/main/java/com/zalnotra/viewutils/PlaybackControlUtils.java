package com.zalnotra.viewutils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Auto-hide of the recorded-class controls: once shown, they hide again after a few seconds of
 * no touch (the hide listener closes the seek popup).
 */
public class PlaybackControlUtils {

    /** Called when the controls hide. */
    public interface OnHideListener {
        void onHide();
    }

    private static final long HIDE_DELAY_MS = 5000;

    /** Whether the controls show now. */
    public boolean isShowing;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OnHideListener hideListener;
    private View controls;

    public PlaybackControlUtils(Activity activity, OnHideListener hideListener) {
        this.hideListener = hideListener;
    }

    /** The controls (view) show now; they hide after the delay. */
    public void startHideTimer(View view) {
        controls = view;
        isShowing = true;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::hide, HIDE_DELAY_MS);
    }

    private void hide() {
        isShowing = false;
        if (controls != null) {
            controls.setVisibility(View.GONE);
        }
        if (hideListener != null) {
            hideListener.onHide();
        }
    }
}
