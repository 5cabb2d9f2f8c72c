package com.quarero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroller under a video tile's gift row: when the row is wider than the tile,
 * onStartScroll runs it once to its end so the last gifts show.
 */
public class AutoHScrollView extends HorizontalScrollView {

    public AutoHScrollView(Context context) {
        super(context);
    }

    public AutoHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onStartScroll() {
        post(() -> {
            View child = getChildAt(0);
            if (child != null) {
                smoothScrollTo(Math.max(0, child.getWidth() - getWidth()), 0);
            }
        });
    }
}
