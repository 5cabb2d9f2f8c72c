/*
 * Forwards clicks on the play view iv_play to PlayMp4Activity.onClick, with rapid repeated clicks
 * filtered by DebouncingOnClickListener.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PlayClickListener extends DebouncingOnClickListener {
  public final PlayMp4Activity activity;

  public PlayClickListener(PlayMp4Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClick(view);
  }
}
