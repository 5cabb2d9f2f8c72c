/*
 * Forwards clicks on the see-all view to ProfileAchievementActivity.onClick, which opens
 * AchievementBSActivity; DebouncingOnClickListener filters rapid repeated clicks first.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class DetailClickListener extends DebouncingOnClickListener {
  public final ProfileAchievementActivity activity;

  public DetailClickListener(ProfileAchievementActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClick(view);
  }
}
