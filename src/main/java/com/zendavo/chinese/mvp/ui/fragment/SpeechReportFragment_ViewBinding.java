/*
 * Looks up the speech report screen's title bar, title and name texts, rounded header image and
 * speech list in the inflated layout, and stores them in the fragment's fields. unbind() clears
 * the same five fields so the fragment no longer holds the views.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SpeechReportFragment_ViewBinding implements Unbinder {
  public SpeechReportFragment target;

  /**
   * Each lookup fails at once with the quoted field name if the id is missing or the view is of
   * another type, so a layout change surfaces here rather than as a later null.
   */
  public SpeechReportFragment_ViewBinding(SpeechReportFragment target, View source) {
    this.target = target;

    target.clTitleBar = Utils.findRequiredViewAsType(source, R.id.cl_title_bar, "field 'clTitleBar'", ConstraintLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rivHeader = Utils.findRequiredViewAsType(source, R.id.riv_header, "field 'rivHeader'", RoundedImageView.class);
    target.rvSpeech = Utils.findRequiredViewAsType(source, R.id.rv_speech, "field 'rvSpeech'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SpeechReportFragment target = this.target;
    // A second unbind() throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clTitleBar = null;
    target.tvTitle = null;
    target.tvName = null;
    target.rivHeader = null;
    target.rvSpeech = null;
  }
}
