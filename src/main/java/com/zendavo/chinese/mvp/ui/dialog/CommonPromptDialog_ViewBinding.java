/*
 * Binds CommonPromptDialog's title and content views and routes the close icon to its onClick;
 * unbind clears the fields and detaches that listener.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class CommonPromptDialog_ViewBinding implements Unbinder {
  public CommonPromptDialog target;

  public View onClickView;

  public CommonPromptDialog_ViewBinding(CommonPromptDialog target, View source) {
    this.target = target;

    // Throws if an id is missing or the view is not a TextView; the quoted text names the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ic_close, "method 'onClick'");
    onClickView = view;
    view.setOnClickListener(new CommonPromptDialog_ViewBinding$ClickListener(target));
  }

  @Override
  public final void unbind() {
    CommonPromptDialog target = this.target;
    // Clearing target first makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;

    // Detaching the listener drops the view's reference to the dialog.
    onClickView.setOnClickListener(null);
    onClickView = null;
  }
}
