package com.zalnotra.toolcase;

import android.widget.PopupWindow;

/** The tip by the hand-up button while a hand is raised; it closes when raising is no longer possible. */
public class RaseHandTipPopWindow {

    private static volatile RaseHandTipPopWindow mInstance;

    private PopupWindow popupWindow;

    public static RaseHandTipPopWindow getInstance() {
        if (mInstance == null) {
            synchronized (RaseHandTipPopWindow.class) {
                if (mInstance == null) {
                    mInstance = new RaseHandTipPopWindow();
                }
            }
        }
        return mInstance;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
