/*
 * Finds a series row's cover image, name text, book-count text and lock icon and stores them on
 * the holder. The cover and name come from the series-specific ids riv_series_cover and
 * tv_series_name. unbind nulls all four fields and the target.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SeriesAdapter$SeriesHolder_ViewBinding implements Unbinder {

  public SeriesAdapter.SeriesHolder target;

  public SeriesAdapter$SeriesHolder_ViewBinding(SeriesAdapter.SeriesHolder target, View source) {
    this.target = target;

    target.rivCover = Utils.findRequiredViewAsType(source, R.id.riv_series_cover, "field 'rivCover'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_series_name, "field 'tvName'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
  }

  @Override
  public void unbind() {
    SeriesAdapter.SeriesHolder target = this.target;
    // The first unbind sets target to null, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivCover = null;
    target.tvName = null;
    target.tvNum = null;
    target.ivLock = null;
  }
}
