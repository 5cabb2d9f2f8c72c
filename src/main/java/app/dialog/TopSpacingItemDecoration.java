/*
 * Gives every RecyclerView item a 3 dp top offset, converting dp to pixels with the context of the
 * view passed to the constructor.
 */
package app.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.utils.ArmsUtils;

/**
 * RecyclerView项间距装饰器
 */
public final class TopSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final View hostView;

    public TopSpacingItemDecoration(View view) {
        this.hostView = view;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The conversion runs for each item on every layout pass. At a density of 2.0 it yields
        // about 6 px, and the left, right and bottom offsets stay whatever the superclass call
        // set.
        outRect.top = ArmsUtils.dip2px(hostView.getContext(), 3);
    }
}
