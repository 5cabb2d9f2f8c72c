/*
 * Draws a square view with two arcs on one inset oval: a translucent white track of the full 270°
 * and a yellow fill whose sweep is progress/maxProgress of it. The score is drawn in the centre
 * with the second text below it. Every setter clamps its value and calls invalidate, so onDraw
 * always reads values in range. animateProgress runs setProgress frame by frame.
 */
package com.zendavo.chinese.mvp.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The score arc of a test report: an open 270° track, the student's score filled along it, the
 * score in the middle and a second line (the paper's total) under it.
 */
public class ArcProgressBar extends View {
    /**
     * Angles run clockwise from three o'clock, so the arc starts at the lower left and ends at
     * 135+270 = 405°, which is 45° at the lower right, leaving a 90° gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint secondTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress = 100;
    private int progress;
    private String secondText = "";

    public ArcProgressBar(Context context) {
        this(context, null);
    }

    public ArcProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(10 * density);
        trackPaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        // Copies the track's stroke style, round cap and width, so those must be set on trackPaint
        // before this line; only the colour differs afterwards.
        progressPaint.set(trackPaint);
        progressPaint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(36 * density);
        secondTextPaint.setTextAlign(Paint.Align.CENTER);
        secondTextPaint.setColor(Color.WHITE);
        secondTextPaint.setTextSize(14 * density);
    }

    public void setMaxProgress(int maxProgress) {
        // A floor of 1 keeps the division in onDraw from being by zero, and progress is pulled
        // down to the new maximum: progress 80 followed by setMaxProgress(50) leaves 50.
        this.maxProgress = Math.max(1, maxProgress);
        this.progress = Math.min(progress, this.maxProgress);
        invalidate();
    }

    public void setProgress(int progress) {
        // The clamp uses the current maximum, so set the maximum first: with the default 100,
        // setProgress(130) stores 100 even if setMaxProgress(150) is called afterwards.
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText == null ? "" : secondText;
        invalidate();
    }

    /** Size in pixels. */
    public void setSecondTextSize(float size) {
        secondTextPaint.setTextSize(size);
        invalidate();
    }

    public void setSecondTextColor(int color) {
        secondTextPaint.setColor(color);
        invalidate();
    }

    /** Runs the fill from 0 up to the given progress over duration milliseconds. */
    public void animateProgress(int target, long duration) {
        // The target is clamped like setProgress, and the fill always restarts from 0. Each
        // animation frame goes through setProgress, which redraws.
        ValueAnimator animator = ValueAnimator.ofInt(0, Math.max(0, Math.min(target, maxProgress)));
        animator.setDuration(duration);
        animator.addUpdateListener(a -> setProgress((Integer) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 160 dp. resolveSize lets an exact or at-most spec override it, and
        // the smaller side is taken so the view is always square.
        int preferred = (int) (160 * getResources().getDisplayMetrics().density);
        int size = Math.min(resolveSize(preferred, widthMeasureSpec), resolveSize(preferred, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inset is the full stroke width, half of which is the stroke's own overhang; the rest
        // leaves room for the round caps at the arc ends.
        float inset = trackPaint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // The division is in float, so progress 75 of 100 sweeps 270 × 75 / 100 = 202.5°.
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * progress / maxProgress, false, progressPaint);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The centre y is the baseline, so the digits sit above the middle. The second line's
        // baseline is 1.6 of its text size lower.
        canvas.drawText(String.valueOf(progress), cx, cy, textPaint);
        canvas.drawText(secondText, cx, cy + secondTextPaint.getTextSize() * 1.6f, secondTextPaint);
    }
}
