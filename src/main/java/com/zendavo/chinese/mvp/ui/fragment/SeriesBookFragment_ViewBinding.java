/*
 * Binds SeriesBookFragment's views from the inflated layout and routes cover and play-button
 * clicks to its onClick, then undoes all of it in unbind. Each lookup is a required one, so a
 * layout missing any of these ids fails here rather than later as a null field.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SeriesBookFragment_ViewBinding implements Unbinder {
  public SeriesBookFragment target;

  public View rivCoverView;
  /**
   * The play button has no field on the fragment; this reference exists only so unbind can detach
   * its listener.
   */
  public View playView;

  public SeriesBookFragment_ViewBinding(final SeriesBookFragment target, View source) {
    this.target = target;

    target.clTitleBar = Utils.findRequiredViewAsType(source, R.id.cl_title_bar, "field 'clTitleBar'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.riv_cover, "field 'rivCover' and method 'onClick'");
    target.rivCover = Utils.castView(view, R.id.riv_cover, "field 'rivCover'", RoundedImageView.class);
    rivCoverView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not open the
    // player twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
    // The cast only verifies the view's type; its result is not kept.
    Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.rvBook = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'rvBook'", RecyclerView.class);
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
  }

  @Override
  public void unbind() {
    SeriesBookFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clTitleBar = null;
    target.rivCover = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.rvBook = null;
    target.tvTitleText = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment.
    rivCoverView.setOnClickListener(null);
    rivCoverView = null;
    playView.setOnClickListener(null);
    playView = null;
  }
}
