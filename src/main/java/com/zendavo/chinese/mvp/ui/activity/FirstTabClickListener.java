/*
 * Forwards a debounced click to TestActivity.onClick. TestActivity_ViewBinding attaches it to
 * tv_first, so the activity's switch handles the tab change.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class FirstTabClickListener extends DebouncingOnClickListener {
    public final TestActivity activity;

    public FirstTabClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
