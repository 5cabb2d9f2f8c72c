package com.zalnotra.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/** Whether the soft keyboard is up: the window's visible part is clearly shorter than the screen. */
public class SoftKeyBoardListener {

    public static boolean isSoftShowing(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int screenHeight = decor.getRootView().getHeight();
        return screenHeight - visible.bottom > screenHeight / 4;
    }
}
