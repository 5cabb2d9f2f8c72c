/*
 * RecyclerView whose height is capped by maxHeight: every measure pass replaces the incoming
 * height spec with an AT_MOST spec of that value.
 */
package com.zalnotra.viewutils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class GroupingRecyclerView extends RecyclerView {


    private int maxHeight = 0;

    public GroupingRecyclerView(Context context) {
        super(context);
    }

    public GroupingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // 使用maxHeight值重新指定heightSpec 以使其按照我们的需要设置最大高度
        heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * maxHeight starts at 0, so until this is called the view is measured with at most zero
     * height.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

}
