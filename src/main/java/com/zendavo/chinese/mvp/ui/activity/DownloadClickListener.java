/*
 * Forwards clicks on the download view iv_download to PlayMp4Activity.onClick, with rapid repeated
 * clicks filtered by DebouncingOnClickListener.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class DownloadClickListener extends DebouncingOnClickListener {
  public final PlayMp4Activity activity;

  public DownloadClickListener(PlayMp4Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClick(view);
  }
}
