package com.zalnotra.ui.view.floatbg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * A line of text drifting over the class area as a watermark (user name and room number), so a
 * recording shows who it came from. x and y are where it starts, as shares of the area.
 */
public class FloatText {

    /** Share of the area's size moved per frame. */
    private static final float SPEED = 0.002f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private float x;
    private float y;
    private float dx = SPEED;
    private float dy = SPEED;

    public FloatText(float x, float y, String text) {
        this.x = x;
        this.y = y;
        this.text = text;
        paint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        paint.setTextSize(36);
    }

    public FloatText(float x, float y, String text, Context context) {
        this(x, y, text);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        this.text = text;
    }

    /** One step: moves and bounces off the area's edges. */
    void move(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        float textWidth = paint.measureText(text == null ? "" : text) / width;
        float textHeight = paint.getTextSize() / height;
        x += dx;
        y += dy;
        if (x < 0 || x + textWidth > 1) {
            dx = -dx;
            x = Math.max(0, Math.min(x, 1 - textWidth));
        }
        if (y < textHeight || y > 1) {
            dy = -dy;
            y = Math.max(textHeight, Math.min(y, 1));
        }
    }

    void draw(Canvas canvas, int width, int height) {
        if (text != null && !text.isEmpty()) {
            canvas.drawText(text, x * width, y * height, paint);
        }
    }
}
