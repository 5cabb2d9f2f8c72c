/*
 * Passes condition-bar clicks that DebouncingOnClickListener lets through to
 * ReviewConsolidateActivity.onClick, which opens the filter popup for that id.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ReviewConsolidateActivity_ViewBinding$ConditionClickListener extends DebouncingOnClickListener {
  public final ReviewConsolidateActivity target;

  public ReviewConsolidateActivity_ViewBinding$ConditionClickListener(ReviewConsolidateActivity target) {
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onClick(p0);
  }
}
