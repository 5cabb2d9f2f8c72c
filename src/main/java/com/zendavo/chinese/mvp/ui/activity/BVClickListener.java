/*
 * Debounced click listener that passes each accepted click on to AchievementBVActivity.onClick,
 * which still runs its own fast-click check by view id.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class BVClickListener extends DebouncingOnClickListener {
    public final AchievementBVActivity activity;

    public BVClickListener(AchievementBVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
