/*
 * ScrollView whose height is capped by the static mMaxHeight, which is shared by every instance.
 */
package com.zalnotra.viewutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomColorScrollView extends ScrollView {
public static int mMaxHeight = 300;
    public CustomColorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomColorScrollView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST lets shorter content stay short while taller content is capped at mMaxHeight
        // pixels. A value of zero or less keeps the parent's spec.
        heightMeasureSpec = mMaxHeight > 0 ? MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
