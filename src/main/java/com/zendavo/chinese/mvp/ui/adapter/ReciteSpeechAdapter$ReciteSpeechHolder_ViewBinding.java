/*
 * Finds the eight views of a recite-speech row and stores them on the holder. These are the status
 * container and icon, the item icon, the description and name texts, the background container, the
 * star view and the next arrow. unbind nulls the same eight fields and drops the target, so they
 * are usable only between construction and unbind.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.view.StarView;

public class ReciteSpeechAdapter$ReciteSpeechHolder_ViewBinding implements Unbinder {

  public ReciteSpeechAdapter.ReciteSpeechHolder target;

  public ReciteSpeechAdapter$ReciteSpeechHolder_ViewBinding(
      ReciteSpeechAdapter.ReciteSpeechHolder target, View source) {
    this.target = target;

    target.clStatus = Utils.findRequiredViewAsType(source, R.id.cl_status, "field 'clStatus'", ConstraintLayout.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.clBg = Utils.findRequiredViewAsType(source, R.id.cl_bg, "field 'clBg'", ConstraintLayout.class);
    target.starView = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'starView'", StarView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
  }

  @Override
  public void unbind() {
    ReciteSpeechAdapter.ReciteSpeechHolder target = this.target;
    // The first unbind nulls target, so a second call throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clStatus = null;
    target.ivStatus = null;
    target.ivIcon = null;
    target.tvDesc = null;
    target.tvName = null;
    target.clBg = null;
    target.starView = null;
    target.ivNext = null;
  }
}
