package com.talmeno.custom;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/** Soft keyboard state of the whiteboard's input windows. */
public class SoftKeyBoardListenerWb {

    /** The keyboard covers the bottom of the window: the visible frame ends above a quarter of its height. */
    public static boolean isSoftShowing(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int height = decorView.getHeight();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        return height - rect.bottom > height / 4;
    }
}
