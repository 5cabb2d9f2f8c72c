/*
 * Forwards taps on the close icon to CourseActivity.onClick, after ButterKnife's
 * DebouncingOnClickListener has screened repeated taps.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CourseActivity_ViewBinding$CloseClickListener extends DebouncingOnClickListener {
    public final CourseActivity activity;

    public CourseActivity_ViewBinding$CloseClickListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
