package com.zalnotra.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Whether the soft keyboard covers part of the screen.
 */
public class SoftKeyBoardListener {

    /** The keyboard shows when the visible part of the window is shorter than the window by more than a fifth. */
    public static boolean isSoftShowing(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int height = decor.getHeight();
        return height - visible.bottom > height / 5;
    }
}
