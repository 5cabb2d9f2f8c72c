/*
 * Draws an orange stroked ring that starts at twelve o'clock and fills clockwise by progress/max
 * of a full turn. Both setters clamp their value and invalidate, so each change is redrawn.
 */
package com.zendavo.chinese.mvp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/** The ring around the record button: the share of the recording time used so far. */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0xFF, 0x98, 0x00));
    }

    public void setMax(int max) {
        // A floor of 1 keeps the division in onDraw from being by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on the oval's edge, so a half-width inset keeps the ring inside the
        // view. For example, a 6 dp stroke at density 2 is 12 px, which gives a 6 px inset.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 is twelve o'clock, so progress 25 of 100 sweeps 90° and fills up to three o'clock.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
