package com.zalnotra.toolcase;

/** The room layout chooser; layoutState is the layout in use (2 and 3 are the video-focused ones the answer card makes room for). */
public class LayoutPopupWindow {
    private static LayoutPopupWindow instance;
    public int layoutState;

    public static synchronized LayoutPopupWindow getInstance() {
        if (instance == null) {
            instance = new LayoutPopupWindow();
        }
        return instance;
    }
}
