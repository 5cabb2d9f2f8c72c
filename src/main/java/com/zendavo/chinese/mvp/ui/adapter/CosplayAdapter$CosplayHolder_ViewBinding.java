/*
 * Finds the rounded header image and the content text inside a cosplay row's view and stores them
 * on the holder. unbind clears both fields and the target again, so the holder's view fields are
 * only valid between construction and unbind.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class CosplayAdapter$CosplayHolder_ViewBinding implements Unbinder {

  public CosplayAdapter.CosplayHolder target;

  public CosplayAdapter$CosplayHolder_ViewBinding(CosplayAdapter.CosplayHolder target,
      View source) {
    this.target = target;

    target.rivHeader = Utils.findRequiredViewAsType(source, R.id.riv_header, "field 'rivHeader'", RoundedImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    CosplayAdapter.CosplayHolder target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivHeader = null;
    target.tvContent = null;
  }
}
