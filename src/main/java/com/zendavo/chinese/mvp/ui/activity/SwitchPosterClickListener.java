/*
 * Forwards debounced clicks on the QR code switch button to AchievementPosterActivity.onClick,
 * which dispatches by view id; the activity reference is fixed at construction.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SwitchPosterClickListener extends DebouncingOnClickListener {
    public final AchievementPosterActivity activity;

    public SwitchPosterClickListener(AchievementPosterActivity activity) {
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.onClick(view);
    }
}
