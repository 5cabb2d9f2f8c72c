/*
 * Watermark that draws a drawable resource at its current position, at the drawable's intrinsic
 * size. Release drops the drawable, so its size then reads as zero and drawing stops.
 */
package com.zalnotra.weplayer.videocontroller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** A drifting image watermark from a drawable resource. */
public class FloatImage extends FloatObject {

    private Drawable drawable;

    public FloatImage(float startX, float startY, int res, Context context) {
        super(startX, startY);
        drawable = ContextCompat.getDrawable(context, res);
    }

    @Override
    protected int getWidth() {
        // A drawable with no intrinsic size reports -1, so the size is clamped to 0.
        return drawable == null ? 0 : Math.max(0, drawable.getIntrinsicWidth());
    }

    @Override
    protected int getHeight() {
        return drawable == null ? 0 : Math.max(0, drawable.getIntrinsicHeight());
    }

    @Override
    protected void draw(Canvas canvas) {
        if (drawable == null) return;
        // The bounds are set again on each frame because the position moves.
        drawable.setBounds((int) x, (int) y, (int) x + getWidth(), (int) y + getHeight());
        drawable.draw(canvas);
    }

    @Override
    protected void release() {
        drawable = null;
    }
}
