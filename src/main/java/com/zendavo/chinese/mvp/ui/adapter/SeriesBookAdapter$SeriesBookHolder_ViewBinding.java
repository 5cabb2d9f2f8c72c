/*
 * Finds a book row's cover, number text, name text, listen icon and flag icon and stores them on
 * the holder. The name view is taken from tv_book_name. unbind nulls all five fields and the
 * target.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SeriesBookAdapter$SeriesBookHolder_ViewBinding implements Unbinder {

  public SeriesBookAdapter.SeriesBookHolder target;

  public SeriesBookAdapter$SeriesBookHolder_ViewBinding(SeriesBookAdapter.SeriesBookHolder target,
      View source) {
    this.target = target;

    target.rivCover = Utils.findRequiredViewAsType(source, R.id.riv_cover, "field 'rivCover'", RoundedImageView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvName'", TextView.class);
    target.ivListen = Utils.findRequiredViewAsType(source, R.id.iv_listen, "field 'ivListen'", ImageView.class);
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
  }

  @Override
  public void unbind() {
    SeriesBookAdapter.SeriesBookHolder target = this.target;
    // target is nulled on the first unbind, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivCover = null;
    target.tvNum = null;
    target.tvName = null;
    target.ivListen = null;
    target.ivFlag = null;
  }
}
