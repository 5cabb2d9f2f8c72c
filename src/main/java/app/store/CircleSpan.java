/*
 * A ReplacementSpan that draws its text unchanged and adds a small filled black circle centred
 * horizontally under it, moved up by a caller-given offset.
 */
package app.store;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * 在文字处绘制一个圆点，并照常绘制文字
 */
public final class CircleSpan extends ReplacementSpan {

    /**
     * Radius in pixels, fixed at 5 by the constructor.
     */
    public final float circleRadius;
    public final float verticalOffset;
    /**
     * The circle's own paint, separate from the text paint passed to draw.
     */
    public final Paint paint = new Paint();

    public CircleSpan(float verticalOffset) {
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        circleRadius = 5;
        this.verticalOffset = verticalOffset;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Circle centre is x + textWidth / 2 horizontally and bottom + radius - verticalOffset
        // vertically. For example, with bottom 40, radius 5 and offset 5, the centre is at y 40,
        // so the dot spans 35 to 45.
        canvas.drawCircle(paint.measureText(text, start, end) / 2 + x, bottom + circleRadius - verticalOffset, circleRadius, this.paint);
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The span is exactly as wide as the rounded text width; fm is left untouched, so line
        // height is unchanged.
        return Math.round(paint.measureText(text, start, end));
    }
}
