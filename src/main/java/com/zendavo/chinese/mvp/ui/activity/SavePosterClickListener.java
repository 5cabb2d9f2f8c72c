/*
 * Forwards debounced clicks on the save-poster button to AchievementPosterActivity.onClick, where
 * the id decides the action; the activity reference is fixed at construction.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SavePosterClickListener extends DebouncingOnClickListener {
    public final AchievementPosterActivity activity;

    public SavePosterClickListener(AchievementPosterActivity activity) {
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.onClick(view);
    }
}
