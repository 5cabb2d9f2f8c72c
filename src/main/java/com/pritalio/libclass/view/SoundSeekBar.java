/*
 * A custom View that draws a rising ramp and fills it in red up to a 0–100 percentage, which the
 * user sets by touching or dragging. onTouchEvent turns the touch x into a percentage, stores it
 * and asks for a redraw; onDraw reads the stored percentage and padding on each pass.
 */
package com.pritalio.libclass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalnotra.room.ViewHelper;

/**
 * 自定义斜坡SeekBar
 */
public class SoundSeekBar extends View {
    Paint myPaint=new Paint();
    private int percentage = 0;
    /**
     * Horizontal inset in pixels on each side; the touch mapping and the drawn shapes all subtract
     * it twice from the width.
     */
    private int padding=10;
    private PercentageChangeListener myOnPercentageChangeListener;

    public interface PercentageChangeListener {
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * Only stores the value; the bar shows it at the next redraw.
     */
    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public int getPercentage() {
        return percentage;
    }

    public SoundSeekBar(Context context) {
        super(context);
    }

    public SoundSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoundSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // The gray ramp is a right triangle from the bottom-left inset corner up to the top-right
        // inset corner and back down.
        myPaint.setColor(0xffdcdcdc);
        myPaint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        myPaint.setAntiAlias(true);
        path.moveTo(padding,getHeight());
        path.lineTo(getWidth()-padding,0);
        path.lineTo(getWidth()-padding,getHeight());
        path.close();
        canvas.drawPath(path, myPaint);


        Path path2 = new Path();
        path2.moveTo(0,getHeight());

        path2.lineTo(ViewHelper.scaleSize(getWidth()-padding*2, percentage,100,padding),getHeight());
        // The red fill's right edge rises with the percentage: with height 40 and percentage 50
        // its top sits at 40 × (1 − 0.5) = 20.
        path2.lineTo(ViewHelper.scaleSize(getWidth()-padding*2, percentage,100,padding),getHeight() * (float) (1 - percentage / 100.0));
        path2.close();

        myPaint.setColor(Color.RED);
        canvas.drawPath(path2, myPaint);

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // If the user starts touching (ACTION_DOWN) the SeekBar or drags
        // (ACTION_MOVE) it around, then we update the drawable to display a
        // "filled" SeekBar.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // Maps the touch x to 0 to 100 across the width minus both paddings. For example,
            // width 220, padding 10 and touch x 110 gives (110 - 10) / 200 × 100 = 50.
            int tempPercentage=(int) ((event.getX()-padding)/(getWidth()-padding*2)*100f);
            // Takes the new value only when it differs from the stored one and lies in 0 to 100;
            // otherwise the next branches clamp a stored value set out of range via setPercentage,
            // and every remaining case returns without a redraw. Because the int cast truncates
            // toward zero, x = 9 with padding 10 and width 220 gives −0.5, stored as 0.
            if(percentage!=tempPercentage&&tempPercentage>=0&&tempPercentage<=100){
                percentage =tempPercentage;
            }else if(percentage>100){
                percentage=100;
            }else if(percentage<0){
                percentage=0;
            }else{
                return true;
            }
            postInvalidate();

        }

        return true; // Then we have handled the Touch-Event
    }



    public void setOnPercentageChangeListener(PercentageChangeListener listener) {
    }
}
