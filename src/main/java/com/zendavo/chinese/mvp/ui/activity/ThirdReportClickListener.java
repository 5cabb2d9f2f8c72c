/*
 * Forwards a debounced click to TestActivity.onClick. TestActivity_ViewBinding attaches it to
 * tv_test_report, whose case opens the test report screen.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ThirdReportClickListener extends DebouncingOnClickListener {
    public final TestActivity activity;

    public ThirdReportClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
