/*
 * Draws a round progress ring with a number and a unit label in its centre. Each draw paints a
 * full faint circle, then a green arc from the top whose length is progress divided by max times
 * 360 degrees, then the whole-number progress followed by the live_time_unit string. setProgress
 * and setMax store the values and invalidate so the next draw uses them; onMeasure sizes the arc's
 * rectangle from the measured width and height.
 */
package com.zalnotra.ui.live;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotra.R;
import com.zalnotra.tools.KeyBoardUtil;

public class TKArcProgress extends View {

	private Context mContext;
	
	private Paint textPaint;
	private Paint unitPaint;
	private Paint backgroundPaint;
	private Paint progressPaint;
	
	private String timeUnit;
	private RectF rectF = new RectF();

	/**
	 * 270 degrees is the top of the circle in canvas angles, which run clockwise from the right.
	 */
	private float startAngle = 270;
	private float progress;
	private int max;

	private int strokeWidth;
	private int arcProgressTextSize = 18;
	private int arcProgressUnitSize = 8;

	public TKArcProgress(Context context) {
		this(context, null);
	}

	public TKArcProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TKArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		mContext = context;
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TKArcProgress);
		// Sizes default to 18 and 8 when the attribute is absent; initPaint converts these values
		// with dp2px before use.
		arcProgressTextSize = array.getDimensionPixelSize(R.styleable.TKArcProgress_arcProgressTextSize, 18);
		arcProgressUnitSize = array.getDimensionPixelSize(R.styleable.TKArcProgress_arcProgressUnitSize, 8);
		array.recycle();

		strokeWidth = KeyBoardUtil.dp2px(mContext, 4);
		timeUnit = context.getString(R.string.live_time_unit);

		initPaint();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Inset by half the stroke width so the stroke, which is centred on the arc's path, stays
		// inside the view; e.g. a 9 px stroke gives an inset of 4 because of integer division.
		rectF.set(strokeWidth / 2, strokeWidth / 2 , MeasureSpec.getSize(widthMeasureSpec) - (strokeWidth / 2),
				MeasureSpec.getSize(heightMeasureSpec) - (strokeWidth / 2));
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	private void initPaint() {
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(KeyBoardUtil.dp2px(mContext, arcProgressTextSize));
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setColor(Color.parseColor("#232325"));

		unitPaint = new Paint();
		unitPaint.setAntiAlias(true);
		unitPaint.setTextSize(KeyBoardUtil.dp2px(mContext, arcProgressUnitSize));
		unitPaint.setColor(Color.parseColor("#232325"));

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStrokeWidth(strokeWidth);
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setColor(Color.parseColor("#338690AE"));

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setColor(Color.parseColor("#FF2AC27E"));
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		drawBackground(canvas);
		drawProgress(canvas);
		drawText(canvas);
	}

	private void drawBackground(Canvas canvas) {
		canvas.drawArc(rectF, 0, 360, false, backgroundPaint);
	}

	private void drawProgress(Canvas canvas) {
		// E.g. progress 15 with max 60 gives 90 degrees; the negative sweep draws it
		// counter-clockwise from the top, toward the left side.
		float sweepAngle = progress / max * 360;
		canvas.drawArc(rectF, startAngle, -sweepAngle, false, progressPaint);
	}

	private void drawText(Canvas canvas) {

		String text = String.valueOf((int)progress);
		// Pads single digits, so 7.6 truncates to 7 and shows as "07".
		if (progress < 10) text = "0" + text;

		// ascent is negative, so subtracting descent + ascent from the height and halving gives a
		// baseline that centres the glyphs vertically.
		float textHeight = (textPaint.descent() + textPaint.ascent());
		float textBaseY = (getHeight() - textHeight) / 2;
		float textWidth = textPaint.measureText(text);

		float unitWidth = unitPaint.measureText(timeUnit);

		// Centres the number and unit together as one run; the unit is drawn right after the
		// number on the same baseline.
		float textBaseX = (getWidth() - textWidth - unitWidth) / 2;
		canvas.drawText(text, textBaseX, textBaseY, textPaint);
		canvas.drawText(timeUnit, textBaseX + textWidth, textBaseY, unitPaint);
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public void setMax(int max) {
		// Zero or negative values are ignored and the previous max is kept.
		if (max > 0) {
			this.max = max;
			invalidate();
		}
	}
}
