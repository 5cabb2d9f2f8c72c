/*
 * Wires AddWeChatDialog to its inflated layout: the constructor fills the dialog's view fields and
 * attaches the close listener, and unbind undoes both.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class AddWeChatDialog_ViewBinding implements Unbinder {
  public AddWeChatDialog target;

  public View onClickView;

  public AddWeChatDialog_ViewBinding(AddWeChatDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQRCode'", RoundedImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ic_close, "method 'onClick'");
    onClickView = view;
    view.setOnClickListener(new AddWeChatDialog_ViewBinding$ClickListener(target));
  }

  @Override
  public final void unbind() {
    AddWeChatDialog target = this.target;
    // target is cleared first, so a second unbind call fails here instead of touching fields that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQRCode = null;
    target.tvContent = null;

    onClickView.setOnClickListener(null);
    onClickView = null;
  }
}
