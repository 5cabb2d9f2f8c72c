/*
 * Forwards taps on the upgrade dialog's update label to UpgradeDialog.onClick, debounced by
 * ButterKnife so rapid repeat taps are dropped.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class UpdateClickListener extends DebouncingOnClickListener {
  private final UpgradeDialog target;

  public UpdateClickListener(UpgradeDialog target) {
    this.target = target;
  }

  @Override
  public final void doClick(View view) {
    target.onClick(view);
  }
}
