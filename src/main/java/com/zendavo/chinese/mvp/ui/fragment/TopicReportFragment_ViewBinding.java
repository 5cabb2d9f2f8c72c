/*
 * Binds the report fragment's six view fields from its inflated layout and clears them again in
 * unbind; no click listeners are set here. The constructor throws if a required id is missing or
 * of the wrong type, and unbind throws on a second call.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class TopicReportFragment_ViewBinding implements Unbinder {
  public TopicReportFragment target;

  @UiThread
  public TopicReportFragment_ViewBinding(TopicReportFragment target, View source) {
    this.target = target;

    target.clTitleBar = Utils.findRequiredViewAsType(source, R.id.cl_title_bar, "field 'clTitleBar'", ConstraintLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvQaNum = Utils.findRequiredViewAsType(source, R.id.tv_qa_num, "field 'tvQaNum'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rivHeader = Utils.findRequiredViewAsType(source, R.id.riv_header, "field 'rivHeader'", RoundedImageView.class);
    // tv_reviews is looked up and cast but not stored, so the layout must still hold a TextView
    // with that id or binding throws.
    Utils.findRequiredViewAsType(source, R.id.tv_reviews, "field 'tvReviews'", TextView.class);
    target.rvReport = Utils.findRequiredViewAsType(source, R.id.rv_report, "field 'rvReport'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clTitleBar = null;
    target.tvTitle = null;
    target.tvQaNum = null;
    target.tvName = null;
    target.rivHeader = null;
    target.rvReport = null;
  }
}
