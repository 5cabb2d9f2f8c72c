package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced, so rapid repeat taps on next are dropped before they reach onClick.
 */
public final class NextClickListener extends DebouncingOnClickListener {
    public final TestUnitDetailActivity activity;

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }

    public NextClickListener(TestUnitDetailActivity activity) {
        this.activity = activity;
    }
}
