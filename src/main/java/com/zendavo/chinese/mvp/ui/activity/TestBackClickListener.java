/*
 * Forwards a debounced click to TestActivity.onClick. TestActivity_ViewBinding attaches it to
 * iv_back, whose case finishes the activity.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class TestBackClickListener extends DebouncingOnClickListener {
    public final TestActivity activity;

    public TestBackClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
