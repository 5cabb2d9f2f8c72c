/*
 * Debounced click listener that the view binding puts on the back icon; it passes every click to
 * ReviewCourseActivity.onClick, which finishes the screen.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ReviewCourseBackClickListener extends DebouncingOnClickListener {

    public final ReviewCourseActivity activity;

    public ReviewCourseBackClickListener(ReviewCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
