/*
 * Forwards each tap on the enter-class view to the holder's onClickView, with
 * DebouncingOnClickListener dropping taps that arrive during its debounce window.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class EnterClassClickListener extends DebouncingOnClickListener {
    public final CourseAdapter.CourseViewHolder holder;

    public EnterClassClickListener(CourseAdapter.CourseViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void doClick(View v) {
        holder.onClickView(v);
    }
}
