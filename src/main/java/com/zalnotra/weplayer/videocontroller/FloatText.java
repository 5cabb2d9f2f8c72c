/*
 * Watermark that draws a string in half-transparent white at 36 px, measuring its box with the
 * same paint that draws it.
 */
package com.zalnotra.weplayer.videocontroller;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** A drifting text watermark. */
public class FloatText extends FloatObject {

    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FloatText(float startX, float startY, String text) {
        super(startX, startY);
        this.text = text;
        paint.setColor(Color.argb(128, 255, 255, 255));
        paint.setTextSize(36f);
    }

    @Override
    protected int getWidth() {
        return (int) paint.measureText(text);
    }

    @Override
    protected int getHeight() {
        return (int) paint.getTextSize();
    }

    @Override
    protected void draw(Canvas canvas) {
        // drawText places the baseline, so the text size is added to y to keep the glyphs inside
        // the box that move bounces off the edges.
        canvas.drawText(text, x, y + paint.getTextSize(), paint);
    }
}
