/*
 * Gives each item offsets along the list's direction: an edge before the first item, space after
 * every item but the last, and an edge after the last. The direction comes from the layout manager
 * on each call.
 */
package com.zendavo.chinese.mvp.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a list: {@code space} px between items, {@code edge} px before the first and after the
 * last, along the list's orientation.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int edge;

    public SpaceItemDecoration(Context context, int space, int edge) {
        this(space, edge);
    }

    public SpaceItemDecoration(int space, int edge) {
        this.space = space;
        this.edge = edge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Example with 3 items, space 8 and edge 16: item 0 gets 16 before and 8 after, item 1
        // gets 0 and 8, item 2 gets 0 and 16. A single item gets the edge on both sides.
        int before = position == 0 ? edge : 0;
        int after = position == count - 1 ? edge : space;
        // Only a LinearLayoutManager set to HORIZONTAL uses left/right offsets; any other layout
        // manager is spaced vertically.
        boolean horizontal = parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontal) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }
}
