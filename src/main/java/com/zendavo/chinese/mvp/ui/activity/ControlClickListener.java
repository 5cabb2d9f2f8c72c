/*
 * Forwards clicks on the player's back view iv_back to PlayMp4Activity.onClick, after
 * DebouncingOnClickListener has filtered rapid repeated clicks.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ControlClickListener extends DebouncingOnClickListener {
  public final PlayMp4Activity activity;

  public ControlClickListener(PlayMp4Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClick(view);
  }
}
