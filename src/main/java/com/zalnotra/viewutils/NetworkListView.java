/*
 * A ListView that measures to the height of all its rows instead of being limited by its parent's
 * height.
 */
package com.zalnotra.viewutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NetworkListView extends ListView {

    public NetworkListView(Context context) {
        super(context);
    }

    public NetworkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the size is shifted down to fit the
        // remaining bits. AT_MOST with that huge bound lets the list measure every row.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
