/*
 * Debounced click listener that forwards next-button taps to TestUnitDetailActivity.onClick, where
 * the chosen answer is stored and submitted.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class TestUnitDetailNextClickListener extends DebouncingOnClickListener {
    public final TestUnitDetailActivity activity;

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }

    public TestUnitDetailNextClickListener(TestUnitDetailActivity activity) {
        this.activity = activity;
    }
}
