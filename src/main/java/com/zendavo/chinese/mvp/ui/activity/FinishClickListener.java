/*
 * Debounced click listener that the view binding puts on the finish tab; it passes every click
 * straight to ReviewCourseActivity.onClick.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class FinishClickListener extends DebouncingOnClickListener {

    public final ReviewCourseActivity activity;

    public FinishClickListener(ReviewCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
