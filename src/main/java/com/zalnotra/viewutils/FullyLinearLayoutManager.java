/*
 * Linear layout manager that measures itself from all of its items, so a RecyclerView can size to
 * its full content; it can also switch off vertical scrolling. onMeasure calls measureScrapChild
 * for each item. That method fetches the view from the recycler, measures it including margins,
 * writes the size into the shared mMeasuredDimension array and hands the view back to the
 * recycler. Item sizes are summed along the orientation, and the cross size comes from the first
 * item.
 */
package com.zalnotra.viewutils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyLinearLayoutManager extends LinearLayoutManager {
	private static final String TAG = FullyLinearLayoutManager.class.getSimpleName();
	
	/**
	 * Read by canScrollVertically. Calling setScrollEnabled(false) stops vertical scrolling even
	 * when the orientation allows it.
	 */
	private boolean isScrollEnabled = true;


	public FullyLinearLayoutManager(Context context) {
		super(context);
	}

	public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}
	
	@Override
	public boolean canScrollVertically() {
		//Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
		return isScrollEnabled && super.canScrollVertically();
	}
	
	/**
	 * This array is reused for every item. When measuring an item throws, it still holds the
	 * previous item's size, so that size is counted again.
	 */
	private int[] mMeasuredDimension = new int[2];

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		final int widthMode = View.MeasureSpec.getMode(widthSpec);
		final int heightMode = View.MeasureSpec.getMode(heightSpec);
		final int widthSize = View.MeasureSpec.getSize(widthSpec);
		final int heightSize = View.MeasureSpec.getSize(heightSpec);

		int height = 0;
		int width = 0;
		for (int i = 0; i < getItemCount(); i++) {
			measureScrapChild(recycler,
					i,
					View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
					mMeasuredDimension);

			if (getOrientation() == HORIZONTAL) {
				width += mMeasuredDimension[0];
				if (i == 0) {
					height = mMeasuredDimension[1];
				}
			} else {
				height += mMeasuredDimension[1];
				if (i == 0) {
					width = mMeasuredDimension[0];
				}
			}
		}
		// An exact spec overrides the summed content size, while at-most and unspecified specs
		// keep it. With an empty adapter the size is 0 unless the spec is exact.
		switch (widthMode) {
			case View.MeasureSpec.EXACTLY:
				width = widthSize;
			case View.MeasureSpec.AT_MOST:
			case View.MeasureSpec.UNSPECIFIED:
		}

		switch (heightMode) {
			case View.MeasureSpec.EXACTLY:
				height = heightSize;
			case View.MeasureSpec.AT_MOST:
			case View.MeasureSpec.UNSPECIFIED:
		}

		setMeasuredDimension(width, height);
	}

	private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
								   int heightSpec, int[] measuredDimension) {
		try {
				View view = recycler.getViewForPosition(position);
			if (view != null) {
				final RecyclerView.LayoutParams p =(RecyclerView.LayoutParams) view.getLayoutParams();
				view.measure(ViewGroup.getChildMeasureSpec(widthSpec,
						getPaddingLeft() + getPaddingRight(), p.width),
						ViewGroup.getChildMeasureSpec(heightSpec,
								getPaddingTop() + getPaddingBottom(), p.height));
				// Margins are included so the sums match the space each item takes in the list.
				measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
				measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
				recycler.recycleView(view);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setScrollEnabled(boolean flag) {
		this.isScrollEnabled = flag;
	}
}
