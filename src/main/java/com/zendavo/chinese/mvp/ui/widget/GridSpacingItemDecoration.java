/*
 * For each item, takes its column from its adapter position and splits horizontalSpacing between
 * its left and right offsets. Every column then gives up the same width, and neighbouring offsets
 * add up to one full gap. Each row except the first also gets verticalSpacing above it.
 */
package com.zendavo.chinese.mvp.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Spacing of a grid of {@code spanCount} columns: equal gaps between columns and between rows. */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Example with 3 columns and 30 px: column 0 gets 0 left and 20 right, column 1 gets 10
        // and 10, column 2 gets 20 and 0. Each gap is 30, and each item loses 20 in total.
        outRect.left = column * horizontalSpacing / spanCount;
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        // Positions below spanCount are the first row, which gets no top gap.
        if (position >= spanCount) outRect.top = verticalSpacing;
    }
}
