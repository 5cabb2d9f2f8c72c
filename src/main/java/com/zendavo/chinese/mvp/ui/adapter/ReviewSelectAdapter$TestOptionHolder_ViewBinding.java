/*
 * Links the tvSelect field of ReviewSelectAdapter.TestOptionHolder to the tv_option view of a row.
 * The constructor looks the view up immediately and fails if it is absent. unbind clears its own
 * holder reference, then nulls the field, so a second unbind throws.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zendavo.chinese.R;

public class ReviewSelectAdapter$TestOptionHolder_ViewBinding implements Unbinder {
  public ReviewSelectAdapter.TestOptionHolder holder;

  public ReviewSelectAdapter$TestOptionHolder_ViewBinding(ReviewSelectAdapter.TestOptionHolder holder,
      View source) {
    this.holder = holder;

    holder.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tvSelect'", TextView.class);
  }

  @Override
  public final void unbind() {
    ReviewSelectAdapter.TestOptionHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvSelect = null;
  }
}
