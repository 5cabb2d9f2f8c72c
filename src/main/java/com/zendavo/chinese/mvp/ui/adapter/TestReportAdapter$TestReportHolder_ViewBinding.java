/*
 * Binds the time, content, score, detail and redo views of TestReportAdapter.TestReportHolder from
 * a row when constructed. It throws if any id is missing or a view has the wrong type. unbind
 * detaches the holder from this binding before nulling its five fields, so unbind can run only
 * once; a second call throws IllegalStateException.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zendavo.chinese.R;

public class TestReportAdapter$TestReportHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  public TestReportAdapter.TestReportHolder holder;

  public TestReportAdapter$TestReportHolder_ViewBinding(
      TestReportAdapter.TestReportHolder holder, View source) {
    this.holder = holder;

    holder.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    holder.tvTestContent = Utils.findRequiredViewAsType(source, R.id.tv_test_content, "field 'tvTestContent'", TextView.class);
    holder.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    holder.ivReportDetail = Utils.findRequiredViewAsType(source, R.id.iv_report_detail, "field 'ivReportDetail'", ImageView.class);
    // The detail and redo controls are images that setData makes clickable.
    holder.ivReDo = Utils.findRequiredViewAsType(source, R.id.iv_re_do, "field 'ivReDo'", ImageView.class);
  }

  @Override
  public final void unbind() {
    TestReportAdapter.TestReportHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvTime = null;
    holder.tvTestContent = null;
    holder.tvScore = null;
    holder.ivReportDetail = null;
    holder.ivReDo = null;
  }
}
