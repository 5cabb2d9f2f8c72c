/*
 * A ListView whose height is capped at a number of rows: with more items than the cap, its height
 * becomes the first row's measured height times the cap, otherwise it wraps content.
 * setFixItemCount stores and applies the cap, and setAdapter reapplies it to each new adapter.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class FixItemListView extends ListView {
	public FixItemListView(Context context) {
		super(context);
	}

	public FixItemListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int mMaxItemCount;
	public FixItemListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void resetListViewHeight(int num) {
		ListAdapter adapter = getAdapter();
		// if did not call setAdapter yet
		if (adapter == null || num == 0 || adapter.getCount() <= 0) return;
		View itemView = adapter.getView(0, null, this);
		// The row is measured with an unspecified spec and every row is taken to be as tall as row
		// 0; for example, 10 items, a cap of 3 and a 48px row give a 144px list.
		itemView.measure(0, 0);

		int itemHeight = itemView.getMeasuredHeight();
        if (adapter.getCount() <= num) {
			setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        } else {
			setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					itemHeight * num));
        }
        // Recorded so setAdapter applies the same cap to new data.
        mMaxItemCount = num;
	}

	@Override
	public void setAdapter(ListAdapter arg0) {
		super.setAdapter(arg0);
		// The cap starts at 0, so an adapter set before setFixItemCount leaves the height
		// unchanged.
		resetListViewHeight(mMaxItemCount);
	}

	public void setFixItemCount(int num) {
		mMaxItemCount = num;
		resetListViewHeight(num);
	}
}
