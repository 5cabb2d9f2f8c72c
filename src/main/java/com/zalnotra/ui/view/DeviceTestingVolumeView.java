/*
 * Draws a horizontal volume meter of 20 rounded bars, painting bars whose index is at or below the
 * level green and the rest light grey. onMeasure sets the bar width and the gap to one fortieth of
 * the measured width and the bar height to five times that, centred vertically. onDraw paints bars
 * 1 to 20 from left to right, and setIndex changes the level and redraws only when it differs. For
 * example, 400x100 gives a width and gap of 10, a height of 50, top 25 and bottom 75, with bar 20
 * spanning x 380 to 390.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DeviceTestingVolumeView extends View {


    private RectF rectF;
    /**
     * Number of bars drawn in onDraw.
     */
    private int mTotal = 20;
    /**
     * Current level. Bars with index at or below it are green, so the initial 1 lights the first
     * bar and 0 or less lights none.
     */
    private int mPrecess = 1;
    private int mRectWidth = 4;
    private int mRectHeight = 200;
    private int space = 6;
    private int mTop = 0;
    private int mBottom;
    private int color;
    private Paint mPaint;

    public DeviceTestingVolumeView(Context context) {
        super(context);
        init();
    }

    public DeviceTestingVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeviceTestingVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void drawRect(int index, Canvas canvas) {
        // 根据索引设置颜色，不超过当前进度为绿色，否则为灰色
        color = Color.parseColor(index <= mPrecess ? "#2Ac27E" : "#FFE0E4E8");
        // 设置画笔颜色
        mPaint.setColor(color);
        // 设置抗锯齿
        mPaint.setAntiAlias(true);
        // 计算出每个矩形左边的距离
        rectF.left = getLeft(index);
        rectF.top = mTop;
        rectF.right = rectF.left + mRectWidth;
        rectF.bottom = mBottom;
        //绘制圆角矩形，先传要画的矩形，再传X轴半径，再传Y轴半径，一般传一样的值就好，
        //然后再画笔就好了
        canvas.drawRoundRect(rectF, mRectWidth, mRectWidth, mPaint);
    }

    /**
     * Bar 1 starts at x 0 and each later bar moves by one width plus one gap; bar 3 with width 10
     * and gap 10 starts at 40.
     */
    private int getLeft(int index) {
        // 当前矩形的left
        // 矩形的宽度 + 间距 * (当前索引－1)
        return (mRectWidth + space) * (index - 1);
    }

    private void init() {
        // 初始化画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 设置画笔风格为实心
        mPaint.setStyle(Paint.Style.FILL);
        // 实例化矩形对象
        rectF = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Indexes start at 1 because getLeft subtracts one to place the first bar at 0.
        for (int i = 1; i <= mTotal; i++) {
            drawRect(i, canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 宽度 = 总宽度／40
        int width = getMeasuredWidth() / 40;
        space = width;
        mRectWidth = width;
        // 高度 = 宽度 * 5， 高＝宽 * 5
        mRectHeight = mRectWidth * 5;

        // 当前View的顶部 =（View的总高度－子View的矩形的高度）／2
        mTop = (getMeasuredHeight() - mRectHeight) / 2;
        // 接着加上子View Rect的高度
        mBottom =mTop + mRectHeight;
    }

    public void setIndex(int index) {
        // 如果传入的索引 == 当前索引，不刷新
        if (mPrecess == index) {
            return;
        }
        mPrecess = index;
        invalidate();
    }
}
