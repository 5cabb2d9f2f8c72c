/*
 * Draws one filled, anti-aliased circle whose paint color comes from a color string. setColor
 * recolors the shared paint and setWidthHeight stores a size, and both then request a redraw.
 * onMeasure records the measured size in width and height, and onDraw uses those values for the
 * circle's center and radius.
 */
package com.zalnotra.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

//画圆的工具类，根据不同的颜色画不同颜色的小圆点
public class CircleView extends View {

    public Paint paint;
    /**
     * Color string passed to Color.parseColor; the default is fully transparent, so nothing
     * visible is drawn until setColor is called.
     */
    public String color="#00000000";
    public int width=8;
    public int height=8;
    public CircleView(Context context) {
        super(context);
        initPaint();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint=new Paint();
        paint.setColor(Color.parseColor(color));//设置颜色
        paint.setStyle(Paint.Style.FILL);//设置填充样式
        paint.setAntiAlias(true);//设置抗锯齿
        paint.setStrokeWidth(2);//设置画笔宽度
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Center and radius both come from width only: with width 8 the circle sits at (4,4) with
        // radius 4, and height plays no part here.
        canvas.drawCircle(width / 2, width / 2, width / 2, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(heightMeasureSpec, heightMeasureSpec);
        width=this.getMeasuredWidth();
        height=this.getMeasuredHeight();
    }


    /**
     * 设置小圆点颜色
     * @param color 颜色
     */
    public void setColor(String color)
    {
        this.color=color;
        // parseColor throws IllegalArgumentException on a string it cannot parse, and by then the
        // color field has already been updated.
        paint.setColor(Color.parseColor(color));
        postInvalidate();
    }

    /**
     * 设置小圆点宽高
     * @param width 宽
     * @param height 高
     */
    public void setWidthHeight(int width,int height)
    {
        this.width=width;
        this.height=height;
        postInvalidate();
    }

}
