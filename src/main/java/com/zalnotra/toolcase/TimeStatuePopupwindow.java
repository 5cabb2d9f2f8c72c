package com.zalnotra.toolcase;

import android.widget.PopupWindow;

/** The window showing the class time status; recycled when the room is left. */
public class TimeStatuePopupwindow {

    private static TimeStatuePopupwindow instance;
    private PopupWindow popupWindow;

    public static synchronized TimeStatuePopupwindow getInstance() {
        if (instance == null) {
            instance = new TimeStatuePopupwindow();
        }
        return instance;
    }

    /** Closes the window if it shows and drops the instance, so the next room starts fresh. */
    public void recycle() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        synchronized (TimeStatuePopupwindow.class) {
            instance = null;
        }
    }
}
