/*
 * Binds ReciteFragment's title, list and report panel by view id onto its public fields, and
 * routes debounced clicks on the report panel to its onClick. unbind clears those fields and the
 * listener, and throws if it is called a second time.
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

public class ReciteFragment_ViewBinding implements Unbinder {
  public ReciteFragment target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  public View clReportView;

  public ReciteFragment_ViewBinding(final ReciteFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvRecite = Utils.findRequiredViewAsType(source, R.id.rv_recite, "field 'rvRecite'", RecyclerView.class);
    // The panel is looked up once, then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.cl_report, "field 'clReport' and method 'onClick'");
    target.clReport = Utils.castView(view, R.id.cl_report, "field 'clReport'", ConstraintLayout.class);
    clReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReciteFragment target = this.target;
    // Nulling target below makes a second unbind call fail here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvRecite = null;
    target.clReport = null;

    clReportView.setOnClickListener(null);
    clReportView = null;
  }
}
