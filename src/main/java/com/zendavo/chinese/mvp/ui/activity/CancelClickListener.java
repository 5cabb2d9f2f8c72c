/*
 * Debounced click listener that the view binding puts on the cancel tab; it passes every click
 * straight to ReviewCourseActivity.onClick.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CancelClickListener extends DebouncingOnClickListener {

    public final ReviewCourseActivity activity;

    public CancelClickListener(ReviewCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onClick(view);
    }
}
