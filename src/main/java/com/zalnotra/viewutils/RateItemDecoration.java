/*
 * Adds an 8 dp gap above every speed choice except the first, so gaps appear only between items.
 */
package com.zalnotra.viewutils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A gap between the playback speed choices. */
public class RateItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            // At a density of 2 this is 16 px.
            outRect.top = (int) (8 * view.getResources().getDisplayMetrics().density);
        }
    }
}
