/*
 * Fills SeriesFragment's three view fields from the inflated layout, failing at bind time if an id
 * is absent, and clears them in unbind; no click handlers are bound.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SeriesFragment_ViewBinding implements Unbinder {
  public SeriesFragment target;

  public SeriesFragment_ViewBinding(SeriesFragment target, View source) {
    this.target = target;

    target.rvLevel = Utils.findRequiredViewAsType(source, R.id.rv_level, "field 'rvLevel'", RecyclerView.class);
    target.rvSeries = Utils.findRequiredViewAsType(source, R.id.rv_series, "field 'rvSeries'", RecyclerView.class);
    target.srlSeries = Utils.findRequiredViewAsType(source, R.id.srl_series, "field 'srlSeries'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SeriesFragment target = this.target;
    // Clearing target first makes unbinding twice throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLevel = null;
    target.rvSeries = null;
    target.srlSeries = null;
  }
}
