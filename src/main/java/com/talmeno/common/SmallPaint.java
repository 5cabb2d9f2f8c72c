/*
 * A plain view that reports its new width and height to one registered listener each time its size
 * changes; setting another listener replaces the first.
 */
package com.talmeno.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The small whiteboard's drawing area; it tells its listener when its size changes. */
public class SmallPaint extends View {

    public interface OnSizeChangeListener {
        void onSizeChange(int mSmallPaintWidth, int mSmallPaintHeight);
    }

    private OnSizeChangeListener onSizeChangeListener;

    public SmallPaint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        onSizeChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener set, size changes only reach View.
        if (onSizeChangeListener != null) {
            onSizeChangeListener.onSizeChange(w, h);
        }
    }
}
