/*
 * Debounced click listener that the view binding puts on the refresh icon; it passes every click
 * straight to ReviewCourseActivity.onClick.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class RefreshClickListener extends DebouncingOnClickListener {

    public final ReviewCourseActivity activity;

    public RefreshClickListener(ReviewCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
