/*
 * Sets horizontal insets for items in the test report detail list. Only adapter position 0 gets a
 * 15dp left inset, and every item gets 15dp on the right. Neighbouring items are therefore 15dp
 * apart, with 15dp before the first item and after the last.
 */
package app.ui.callback;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.mvp.ui.activity.TestReportDetailActivity;
import com.jess.arms.utils.ArmsUtils;

public final class TestReportItemDecoration15 extends RecyclerView.ItemDecoration {
    public final TestReportDetailActivity activity;

    public TestReportItemDecoration15(TestReportDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes outRect, so sides not set below stay at 0.
        super.getItemOffsets(outRect, view, parent, state);
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        Context ctx = activity;
        // getChildAdapterPosition can return -1 (NO_POSITION) for a removed view, which then gets
        // only the right inset.
        if (childAdapterPosition == 0)
            outRect.left = ArmsUtils.dip2px(ctx.getApplicationContext(), 15.0f);
        outRect.right = ArmsUtils.dip2px(ctx.getApplicationContext(), 15.0f);
    }
}
