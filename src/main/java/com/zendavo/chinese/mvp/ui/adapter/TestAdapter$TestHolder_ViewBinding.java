/*
 * Wires the cover image, lock icon, status text and name fields of TestAdapter.TestHolder to their
 * views in a row. The constructor finds each id in the row and casts it, failing at once if one is
 * missing. unbind clears its own holder reference first, so a second call throws, then nulls the
 * four fields.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zendavo.chinese.R;

public class TestAdapter$TestHolder_ViewBinding implements Unbinder {
  public TestAdapter.TestHolder holder;

  public TestAdapter$TestHolder_ViewBinding(TestAdapter.TestHolder holder, View source) {
    this.holder = holder;

    holder.rivTestCover = Utils.findRequiredViewAsType(source, R.id.riv_test_cover, "field 'rivTestCover'", RoundedImageView.class);
    holder.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    // The status view is looked up as a TextView, matching the field's declared type.
    holder.ivTestStatus = Utils.findRequiredViewAsType(source, R.id.tv_test_status, "field 'ivTestStatus'", TextView.class);
    holder.tvTestName = Utils.findRequiredViewAsType(source, R.id.tv_test_name, "field 'tvTestName'", TextView.class);
  }

  @Override
  public final void unbind() {
    TestAdapter.TestHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.rivTestCover = null;
    holder.ivLock = null;
    holder.ivTestStatus = null;
    holder.tvTestName = null;
  }
}
