package com.zalnotra.toolcase;

import android.widget.PopupWindow;

/** The responder (qiangDaQi) tool's window; the grouping start asks whether it is open. */
public class ResponderPopupWindow {
    private static ResponderPopupWindow instance;
    private PopupWindow popupWindow;

    public static synchronized ResponderPopupWindow getInstance() {
        if (instance == null) {
            instance = new ResponderPopupWindow();
        }
        return instance;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }
}
