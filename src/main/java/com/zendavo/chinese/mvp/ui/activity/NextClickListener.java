/*
 * Debounced click listener for the next button that hands each click to the activity's onClick,
 * which then requests the answer check.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * 下一题 Listener
 */
public final class NextClickListener extends DebouncingOnClickListener {
  public final ReviewConsolidateDetailActivity activity;

  public NextClickListener(ReviewConsolidateDetailActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onClick(view);
  }
}
