/*
 * Passes back-icon clicks that DebouncingOnClickListener lets through to
 * ReviewConsolidateActivity.onClick, which picks the action by view id.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ReviewConsolidateActivity_ViewBinding$BackClickListener extends DebouncingOnClickListener {
  public final ReviewConsolidateActivity target;

  public ReviewConsolidateActivity_ViewBinding$BackClickListener(ReviewConsolidateActivity target) {
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onClick(p0);
  }
}
