/*
 * Moves an already showing PopupWindow, either next to an anchor view or to absolute screen
 * coordinates, and reads a Chronometer's displayed time back as seconds. Both move methods end in
 * the same guarded update. Nothing moves unless the popup is showing and its context is an
 * Activity that is not finishing or destroyed and still has a window. Screen height and status bar
 * height come from ScreenScale.
 */
package com.zalnotra.tools;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.PopupWindow;

public class PopupWindowTools {
    /**
     * Places the popup along the anchor's edges: a proportion of 0 lines up the left or top edges,
     * and 1 lines up the right or bottom edges. Example: an anchor at x=100 that is 200 wide, a
     * popup 100 wide and proportionX 0.5 give 100 + (200 - 100) * 0.5 = 150, which centres the
     * popup.
     */
    public static void movePopupWindow(PopupWindow popupWindow, View view,
                                       double proportionX, double proportionY, boolean isAddStatusBarHeight) {
        if (view == null || popupWindow == null) {
            return;
        }
        int[] location = new int[2];
        int popupWindowHeight = popupWindow.getHeight();
        // A height of zero or less, such as a wrap-content value, is not a pixel size, so the
        // content view is measured unconstrained and its measured height is used.
        if (popupWindowHeight <= 0) {
            popupWindow.getContentView().measure(0, 0);
            popupWindowHeight = popupWindow.getContentView().getMeasuredHeight();
        }
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int popX = view.getMeasuredWidth();
        int popY = view.getMeasuredHeight();
        x = (int) (x + (popX - popupWindow.getWidth()) * proportionX);
        y = (int) (y + (popY - popupWindowHeight) * proportionY);
        // x never goes below the status bar height, which stays 0 unless isAddStatusBarHeight is
        // set. y is held so the popup's bottom stays within ScreenScale's screen height.
        int statusBarHeight = 0;
        if (isAddStatusBarHeight) {
            statusBarHeight = ScreenScale.getStatusBarHeight(view.getContext());
        }
        if (x <= statusBarHeight) {
            x = statusBarHeight;
        }
        if (y >= ScreenScale.getScreenHeight(view.getContext()) - popupWindowHeight) {
            y = ScreenScale.getScreenHeight(view.getContext()) - popupWindowHeight;
        }

        if (!(view.getContext() instanceof Activity)) {
            return;
        }
        if (((Activity) view.getContext()).isFinishing() || ((Activity) view.getContext()).isDestroyed() || ((Activity) view.getContext()).getWindow() == null) {
            return;
        }

        if (popupWindow.isShowing()) {
            // Passing -1 keeps the popup's current width and height. If the popup is not showing,
            // the computed position is dropped.
            popupWindow.update(x, y, -1, -1, true);
        }
    }


    public static void movePopupWindow(PopupWindow popupWindow, int x, int y) {
        if (popupWindow == null || !popupWindow.isShowing() || popupWindow.getContentView() == null) {
            return;
        }
        Context context = popupWindow.getContentView().getContext();
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed() || ((Activity) context).getWindow() == null) {
            return;
        }
        popupWindow.update(x, y, -1, -1, true);
    }

    /**
     * Parses the displayed text as H:MM:SS (8 characters) or MM:SS (5 characters), so "01:02:03"
     * gives 3723 and "02:05" gives 125. Empty text or any other length returns 0, and a
     * non-numeric part makes Integer.parseInt throw.
     */
    public static int getChronometerSeconds(Chronometer mChronometer) {

        int times = 0;

        String timeStr = mChronometer.getText().toString();

        if (TextUtils.isEmpty(timeStr) || "".equals(timeStr)) {
            return times;
        }

        if (timeStr.length() == 8) // 时间格式为 00:00:00
        {
            String[] timeSplit = timeStr.split(":");
            times = Integer.parseInt(timeSplit[0]) * 60 * 60 + Integer.parseInt(timeSplit[1]) * 60 + Integer.parseInt(timeSplit[2]);
        } else if (timeStr.length() == 5) //时间格式为 00:00
        {
            String[] timeSplit = timeStr.split(":");
            times = Integer.parseInt(timeSplit[0]) * 60 + Integer.parseInt(timeSplit[1]);
        }

        return times;
    }
}
