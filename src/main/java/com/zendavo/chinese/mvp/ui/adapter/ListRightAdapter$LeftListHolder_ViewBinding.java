/*
 * Connects ListRightAdapter's LeftListHolder to its row view. The constructor finds the name
 * TextView and the flag ImageView by id in the source view and stores them, and unbind drops the
 * holder reference and nulls both fields.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class ListRightAdapter$LeftListHolder_ViewBinding implements Unbinder {
  public ListRightAdapter.LeftListHolder target;

  public ListRightAdapter$LeftListHolder_ViewBinding(ListRightAdapter.LeftListHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
  }

  @Override
  public void unbind() {
    ListRightAdapter.LeftListHolder target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivFlag = null;
  }
}
