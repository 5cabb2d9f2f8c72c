/*
 * Debounced click listener that passes each accepted click on to
 * AchievementDetailActivity.onClick, which opens the poster screen when the id is btnSavePoster.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PosterClickListener extends DebouncingOnClickListener {
    public final AchievementDetailActivity activity;

    public PosterClickListener(AchievementDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
