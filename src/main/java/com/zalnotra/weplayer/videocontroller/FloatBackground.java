/*
 * Holds drifting watermark objects, places them for the view's size and, while floating, moves and
 * redraws them every 40 ms on the view's message queue. Sizes go from onSizeChanged into each
 * object's init and move, and onDraw lets each object draw itself.
 */
package com.zalnotra.weplayer.videocontroller;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer over the video where watermarks drift (see {@link FloatObject}). startFloat runs the
 * animation, endFloat stops it, onRelease drops the watermarks.
 */
public class FloatBackground extends View {

    private static final long FRAME_MS = 40;

    private final List<FloatObject> floatObjects = new ArrayList<>();
    private boolean floating;
    public int oldw;
    public int oldh;
    private int areaWidth;
    private int areaHeight;

    /**
     * Each frame moves every watermark one step, asks for a redraw and reposts itself; the
     * floating check ends the chain once endFloat has cleared the flag.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!floating) return;
            for (FloatObject object : floatObjects) {
                object.move(areaWidth, areaHeight);
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public FloatBackground(Context context) {
        super(context);
    }

    public FloatBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFloatView(FloatObject floatObject) {
        floatObjects.add(floatObject);
        // Before the first size is known, the object is left unplaced, and onSizeChanged places it
        // later.
        if (areaWidth > 0 && areaHeight > 0) {
            floatObject.init(areaWidth, areaHeight);
        }
    }

    /** Takes a new area size; the watermarks are placed again when it differs from the last. */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        areaWidth = w;
        areaHeight = h;
        // Compares against the stored fields, not the parameters of the same name, so objects are
        // placed again only when the size really changes.
        if (w != this.oldw || h != this.oldh) {
            for (FloatObject object : floatObjects) {
                object.init(w, h);
            }
            this.oldw = w;
            this.oldh = h;
        }
    }

    public void startFloat() {
        // Prevents a second frame chain from being posted, which would double the drift speed.
        if (floating) return;
        floating = true;
        post(frame);
    }

    public void endFloat() {
        floating = false;
        removeCallbacks(frame);
    }

    public void onRelease() {
        endFloat();
        for (FloatObject object : floatObjects) {
            object.release();
        }
        floatObjects.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (FloatObject object : floatObjects) {
            object.draw(canvas);
        }
    }
}
