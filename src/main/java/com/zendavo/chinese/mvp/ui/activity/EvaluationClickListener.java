/*
 * Forwards finish-button clicks to EvaluationActivity.onClick, and the debouncing base class
 * filters rapid repeat clicks before doClick runs.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class EvaluationClickListener extends DebouncingOnClickListener {
  public final EvaluationActivity activity;

  public EvaluationClickListener(EvaluationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
