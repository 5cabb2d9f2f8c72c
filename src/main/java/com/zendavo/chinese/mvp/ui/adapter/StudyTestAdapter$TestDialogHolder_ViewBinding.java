/*
 * Binds the tvName field of StudyTestAdapter.TestDialogHolder to the row's tv_name view when
 * constructed, and fails if the id is missing. unbind nulls the field after clearing the holder
 * reference, so calling unbind twice throws.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zendavo.chinese.R;

public class StudyTestAdapter$TestDialogHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  public StudyTestAdapter.TestDialogHolder holder;

  public StudyTestAdapter$TestDialogHolder_ViewBinding(StudyTestAdapter.TestDialogHolder holder,
      View source) {
    this.holder = holder;

    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public final void unbind() {
    StudyTestAdapter.TestDialogHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvName = null;
  }
}
