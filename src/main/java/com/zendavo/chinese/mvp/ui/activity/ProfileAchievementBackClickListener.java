/*
 * Forwards clicks on the back view iv_back to ProfileAchievementActivity.onClick, which finishes
 * the activity through killMyself; DebouncingOnClickListener filters rapid repeated clicks first.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ProfileAchievementBackClickListener extends DebouncingOnClickListener {
  public final ProfileAchievementActivity activity;

  public ProfileAchievementBackClickListener(ProfileAchievementActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClick(view);
  }
}
