package com.zalnotra.toolcase;

import android.widget.PopupWindow;

/** The timer tool's window; while it runs it follows the room's clock (updateTime with the server time). */
public class TimerPopupWindow {
    private static TimerPopupWindow instance;
    /** True while the timer counts and wants the room's time. */
    public static boolean isUpdateTime;
    private PopupWindow popupWindow;
    private long serverTime;

    public static synchronized TimerPopupWindow getInstance() {
        if (instance == null) {
            instance = new TimerPopupWindow();
        }
        return instance;
    }

    public boolean isShow() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void updateTime(long ts) {
        serverTime = ts;
    }
}
