/*
 * Draws a radar chart: grid rings, one spoke and one label per title, and a filled, outlined
 * polygon whose corner on each spoke lies at the radius times score over total. setAttr stores the
 * ring count, start angle and three parallel arrays and asks for a redraw; onMeasure makes the
 * view square and derives the radius and centre that onDraw reads. The length of titles sets the
 * spoke count, so scores and totalScores need at least as many entries.
 */
package com.zendavo.chinese.mvp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RadarView extends View
{
    private int[]     scores;
    private int[]     totalScores;
    private String[]  titles;
    private int       radius;
    private int       layoutCount;
    private Paint     netPaint;
    private Paint     polygonPaint;
    private Paint     innerPaint;
    private Path      path;
    private TextPaint textPaint;
    private int       centerX;
    private int       centerY;
    private int       startLineAngel;

    public RadarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        layoutCount = 0;
        startLineAngel = 0;
        scores = new int[0];
        totalScores = new int[0];
        titles = new String[0];
        // 网格雷达
        netPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        netPaint.setColor(Color.parseColor("#EEEEEE"));
        netPaint.setStyle(Paint.Style.STROKE);
        netPaint.setStrokeWidth(2);
        // 雷达
        polygonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        polygonPaint.setColor(Color.parseColor("#FF8400"));
        polygonPaint.setStyle(Paint.Style.STROKE);
        polygonPaint.setStrokeWidth(2);
        // 雷达内部
        path = new Path();
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(Color.parseColor("#FFB400"));
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setAlpha(51);
        // 文字
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#333333"));
        // Label size is 12 sp converted to pixels for the screen density.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /**
     * Cuts to four decimals toward zero so angles can be compared despite floating error; for
     * example, π/2 = 1.5707963... becomes 1.5707.
     */
    public double formatDouble(double number)
    {
        return new BigDecimal(number).setScale(4, RoundingMode.DOWN).doubleValue();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // Rings use int division, so radius 100 with four layers gives circle radii 25, 50, 75 and
        // 100.
        super.onDraw(canvas);
        // 画雷达背景网格
        for (int a = 0; a < layoutCount; a++)
            canvas.drawCircle(centerX, centerY, radius * (a + 1) / layoutCount, netPaint);
        // 重置
        path.reset();
        int count = titles.length;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so this is the full line height; labels sit one such height beyond
        // the radius.
        float strHeight = fm.descent - fm.ascent;
        double unit = 2 * Math.PI / count;
        // 一边一边画，字在半径外再加一个字高处
        for (int a = 0; a < count; a++)
        {
            // Folds the angle into [0, 2π) even for a negative start: -90 degrees gives -π/2, then
            // 3π/2, which points straight up because screen y grows downward.
            double angle = ((Math.toRadians(startLineAngel) + a * unit) % (2 * Math.PI) + 2 * Math.PI) % (2 * Math.PI);
            // 画底部网格
            float lineX = centerX + (float) (radius * Math.cos(angle));
            float lineY = centerY + (float) (radius * Math.sin(angle));
            canvas.drawLine(centerX, centerY, lineX, lineY, netPaint);
            // 画文字
            float textX = centerX + (float) ((radius + strHeight) * Math.cos(angle));
            float textY = centerY + (float) ((radius + strHeight) * Math.sin(angle));
            // drawText places the baseline start at the given point, so each quadrant shifts the
            // label differently: on the right side the label starts near the point, while on the
            // left side it is moved left by its width so it ends there. In the upper half it also
            // drops half a text height, and the formatDouble tests centre labels on the vertical
            // axis.
            float strWidth = textPaint.measureText(titles[a]);
            if (angle >= 0 && angle <= Math.PI / 2)
                canvas.drawText(titles[a], textX - strHeight / 2, textY, textPaint);
            else if (formatDouble(angle) == formatDouble(Math.PI / 2))
                canvas.drawText(titles[a], textX - strWidth / 2, textY - strHeight / 2, textPaint);
            else if (angle > Math.PI / 2 && angle <= Math.PI)
                canvas.drawText(titles[a], textX - strWidth + strHeight / 2, textY, textPaint);
            else if (angle >= Math.PI && angle < Math.PI * 3 / 2)
                canvas.drawText(titles[a], textX - strWidth + strHeight / 2, textY + strHeight / 2, textPaint);
            else if (formatDouble(angle) == formatDouble(Math.PI * 3 / 2))
                canvas.drawText(titles[a], textX - strWidth / 2, textY + strHeight / 2, textPaint);
            else if (angle > Math.PI * 3 / 2 && angle <= Math.PI * 2)
                canvas.drawText(titles[a], textX - strHeight / 2, textY + strHeight / 2, textPaint);

            // 画路径及内部阴影,max半径*(当前分数/总分)
            float valueX = centerX + (float) (radius * Math.cos(angle) * scores[a] / totalScores[a]);
            // The score ratio is applied in double arithmetic, so radius 100, angle 0 and a score
            // of 30 out of 60 put the corner 50 px right of the centre.
            float valueY = centerY + (float) (radius * Math.sin(angle) * scores[a] / totalScores[a]);
            // The first corner starts the polygon and each later one extends it.
            if (a == 0)
                path.moveTo(valueX, valueY);
            else
                path.lineTo(valueX, valueY);
        }
        // 关闭生成路径
        path.close();
        // 画出路径,封闭线条,画阴影内部
        canvas.drawPath(path, innerPaint);
        // 画出路径,封闭线条
        canvas.drawPath(path, polygonPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int length = getMeasuredWidth();
        // Height is forced to the measured width so the view is square; a quarter-width radius
        // leaves the outer part for labels, e.g. width 800 gives radius 200 and centre (400, 400).
        setMeasuredDimension(length, length);
        radius = length / 4;
        // The canvas is the view's own, so the centre is in local coordinates.
        centerX = length / 2;
        centerY = length / 2;
    }

    /**
     * The arrays are kept by reference, so later changes by the caller show on the next draw;
     * invalidate schedules that draw.
     */
    public void setAttr(int layoutCount, int startLineAngel, int[] scores, int[] totalScores, String[] titles)
    {
        this.layoutCount = layoutCount;
        this.startLineAngel = startLineAngel;
        this.scores = scores;
        this.totalScores = totalScores;
        this.titles = titles;
        invalidate();
    }
}
