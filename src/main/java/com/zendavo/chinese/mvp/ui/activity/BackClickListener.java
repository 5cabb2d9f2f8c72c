/*
 * Debounced click listener that passes each accepted click on to
 * AchievementDetailActivity.onClick, which then branches on the view id for the back button.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class BackClickListener extends DebouncingOnClickListener {
    public final AchievementDetailActivity activity;

    public BackClickListener(AchievementDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
