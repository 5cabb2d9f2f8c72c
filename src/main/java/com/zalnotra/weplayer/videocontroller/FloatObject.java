package com.zalnotra.weplayer.videocontroller;

import android.graphics.Canvas;

/**
 * A watermark that drifts over the video in a {@link FloatBackground}. It starts at the given
 * fractions of the area and bounces off its edges.
 */
public abstract class FloatObject {

    private final float startX;
    private final float startY;
    protected float x;
    protected float y;
    private float stepX = 2f;
    private float stepY = 1.5f;

    protected FloatObject(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
    }

    /** Places the object at its start fractions of a new area size. */
    void init(int width, int height) {
        x = startX * Math.max(0, width - getWidth());
        y = startY * Math.max(0, height - getHeight());
    }

    /** One animation step, reversing at the edges of the area. */
    void move(int width, int height) {
        x += stepX;
        y += stepY;
        if (x < 0 || x + getWidth() > width) {
            stepX = -stepX;
            x = Math.max(0, Math.min(x, width - getWidth()));
        }
        if (y < 0 || y + getHeight() > height) {
            stepY = -stepY;
            y = Math.max(0, Math.min(y, height - getHeight()));
        }
    }

    protected abstract int getWidth();

    protected abstract int getHeight();

    protected abstract void draw(Canvas canvas);

    protected void release() {
    }
}
