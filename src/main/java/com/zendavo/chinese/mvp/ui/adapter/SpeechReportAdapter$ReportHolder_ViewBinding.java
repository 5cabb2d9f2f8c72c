/*
 * Finds the five views of a speech report row (poster image, rounded header, description text,
 * play icon and play area) and assigns them to the holder, then nulls them all on unbind. Every
 * lookup is required, so a row layout missing any of these ids fails at binding time rather than
 * leaving a null field.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SpeechReportAdapter$ReportHolder_ViewBinding implements Unbinder {
  public SpeechReportAdapter.ReportHolder target;

  @UiThread
  public SpeechReportAdapter$ReportHolder_ViewBinding(SpeechReportAdapter.ReportHolder target,
      View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
    target.rivHeader = Utils.findRequiredViewAsType(source, R.id.rivHeader, "field 'rivHeader'", RoundedImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.ivSpeechPlay = Utils.findRequiredViewAsType(source, R.id.ivSpeechPlay, "field 'ivSpeechPlay'", ImageView.class);
    target.clPlay = Utils.findRequiredViewAsType(source, R.id.clPlay, "field 'clPlay'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeechReportAdapter.ReportHolder target = this.target;
    // Guards against unbinding twice; the target reference is dropped before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.rivHeader = null;
    target.tvDesc = null;
    target.ivSpeechPlay = null;
    target.clPlay = null;
  }
}
