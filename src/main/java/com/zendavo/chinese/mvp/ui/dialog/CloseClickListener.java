/*
 * Forwards taps on the upgrade dialog's close icon to UpgradeDialog.onClick, debounced by
 * ButterKnife so rapid repeat taps are dropped.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CloseClickListener extends DebouncingOnClickListener {
  private final UpgradeDialog target;

  public CloseClickListener(UpgradeDialog target) {
    this.target = target;
  }

  @Override
  public final void doClick(View view) {
    target.onClick(view);
  }
}
