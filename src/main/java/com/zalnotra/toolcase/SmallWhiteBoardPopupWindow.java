package com.zalnotra.toolcase;

import android.widget.PopupWindow;

/** The small blackboard (BlackBoard_new) tool's window: whether it shows, closing and minimising it. */
public class SmallWhiteBoardPopupWindow {
    private static PopupWindow popupWindow;
    private static boolean minimized;

    public static boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void closePopWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        minimized = false;
    }

    /** Minimising hides the window and keeps the board; restoring (false) ends the minimised state. */
    public void doMinimizeEvent(boolean minimize) {
        minimized = minimize;
        if (minimize && popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
