package com.zalnotra.toolcase;

import android.widget.PopupWindow;

/** The lottery (dial) tool's window; the grouping start asks whether it is open. */
public class LotteryPopupWindow {
    private static LotteryPopupWindow instance;
    private PopupWindow popupWindow;

    public static synchronized LotteryPopupWindow getInstance() {
        if (instance == null) {
            instance = new LotteryPopupWindow();
        }
        return instance;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }
}
