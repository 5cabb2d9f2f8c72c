/*
 * Forwards each tap on the playback view to the holder's onClickView; DebouncingOnClickListener
 * drops a tap arriving while an earlier one is still debounced.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PlayBackClickListener extends DebouncingOnClickListener {
    public final CourseAdapter.CourseViewHolder holder;

    public PlayBackClickListener(CourseAdapter.CourseViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void doClick(View v) {
        holder.onClickView(v);
    }
}
