/*
 * Connects ListLeftAdapter's LeftListHolder to its row view. The constructor finds v_line and the
 * name TextView by id in the source view and stores them, and unbind drops the holder reference
 * and nulls both fields.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class ListLeftAdapter$LeftListHolder_ViewBinding implements Unbinder {
  public ListLeftAdapter.LeftListHolder target;

  public ListLeftAdapter$LeftListHolder_ViewBinding(ListLeftAdapter.LeftListHolder target,
      View source) {
    this.target = target;

    // vLine is held as a plain View, so it uses findRequiredView with no type check.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    ListLeftAdapter.LeftListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vLine = null;
    target.tvName = null;
  }
}
