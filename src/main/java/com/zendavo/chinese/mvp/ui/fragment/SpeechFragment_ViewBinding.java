/*
 * Binds SpeechFragment's title, list and report row, and forwards report-row clicks through a
 * debouncing listener to onClick; unbind reverses this and throws if called twice.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class SpeechFragment_ViewBinding implements Unbinder {
  public SpeechFragment target;

  /**
   * Kept so unbind can detach the report row's listener and release the fragment.
   */
  public View reportView;

  public SpeechFragment_ViewBinding(final SpeechFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvSpeech = Utils.findRequiredViewAsType(source, R.id.rv_speech, "field 'rvSpeech'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cl_report, "field 'clReport' and method 'onClick'");
    // A required lookup, so a layout without cl_report fails here; the same view serves as both
    // the field and the click source.
    target.clReport = Utils.castView(view, R.id.cl_report, "field 'clReport'", ConstraintLayout.class);
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SpeechFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvSpeech = null;
    target.clReport = null;

    reportView.setOnClickListener(null);
    reportView = null;
  }
}
