/*
 * Draws the saturation-brightness square for the hue held in hsv, rebuilding both gradients on
 * each draw so size and hue changes always show. The top edge runs from white at the left to the
 * pure hue at the right, and multiplying by the vertical white-to-black gradient darkens every
 * column to black at the bottom.
 */
package com.zalnotra.customcolor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/** The colour picker's square: saturation left to right, brightness top to bottom, for one hue. */
public class ColorPlateView extends View {
    private final Paint paint = new Paint();
    /**
     * Saturation and value stay at 1, so Color.HSVToColor always gives the fully saturated,
     * full-brightness colour of the current hue.
     */
    private final float[] hsv = {0f, 1f, 1f};

    public ColorPlateView(Context context) {
        super(context);
    }

    public ColorPlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHue(float hue) {
        hsv[0] = hue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Shader value = new LinearGradient(0, 0, 0, getMeasuredHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader saturation = new LinearGradient(0, 0, getMeasuredWidth(), 0, Color.WHITE, Color.HSVToColor(hsv), Shader.TileMode.CLAMP);
        // MULTIPLY of the two shaders: the top-right corner is white times the hue colour, which
        // is the hue itself, and every pixel of the bottom row is black.
        paint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
    }
}
