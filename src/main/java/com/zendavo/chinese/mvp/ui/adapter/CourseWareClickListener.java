/*
 * Forwards each tap on the course-ware view to the holder's onClickView; as a
 * DebouncingOnClickListener it drops taps arriving while an earlier one is still debounced.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CourseWareClickListener extends DebouncingOnClickListener {
    public final CourseAdapter.CourseViewHolder holder;

    public CourseWareClickListener(CourseAdapter.CourseViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void doClick(View v) {
        holder.onClickView(v);
    }
}
