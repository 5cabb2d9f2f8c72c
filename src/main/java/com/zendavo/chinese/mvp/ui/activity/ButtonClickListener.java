/*
 * Debounced click listener that passes each accepted click on to AchievementBSActivity.onClick,
 * and holds that activity until the binding detaches it.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ButtonClickListener extends DebouncingOnClickListener {
    public final AchievementBSActivity activity;

    public ButtonClickListener(AchievementBSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
