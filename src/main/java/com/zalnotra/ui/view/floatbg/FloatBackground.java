/*
 * Draws a list of FloatText watermarks on a plain view. startFloat shows the layer and starts a
 * per-frame redraw loop. Each frame moves every text one step, then draws it. endFloat stops the
 * loop and hides the layer.
 */
package com.zalnotra.ui.view.floatbg;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/** A see-through layer over the class area on which watermark texts drift while it floats. */
public class FloatBackground extends View {

    private final ArrayList<FloatText> floatViews = new ArrayList<>();
    private boolean floating;

    public FloatBackground(Context context) {
        super(context);
    }

    public FloatBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFloatView(FloatText floatText) {
        floatViews.add(floatText);
        invalidate();
    }

    public void startFloat() {
        floating = true;
        setVisibility(VISIBLE);
        postInvalidateOnAnimation();
    }

    public void endFloat() {
        floating = false;
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (FloatText floatText : floatViews) {
            if (floating) {
                // Texts move only while floating; otherwise they are drawn where they last
                // stopped.
                floatText.move(getWidth(), getHeight());
            }
            floatText.draw(canvas, getWidth(), getHeight());
        }
        if (floating) {
            // Asking for the next frame from each draw keeps the loop going until endFloat clears
            // floating.
            postInvalidateOnAnimation();
        }
    }
}
