/*
 * Debounced click listener for the back view; it forwards clicks to the activity's onClick, which
 * finishes the activity or asks to confirm exit.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * 返回键 Listener
 */
public final class ReviewConsolidateDetailBackClickListener extends DebouncingOnClickListener {
  public final ReviewConsolidateDetailActivity activity;

  public ReviewConsolidateDetailBackClickListener(ReviewConsolidateDetailActivity activity) {
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onClick(view);
  }
}
