/*
 * Binds the result icon of AnswerDialog from its view tree and clears it on unbind. A second
 * unbind throws.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class AnswerDialog_ViewBinding implements Unbinder {
  public AnswerDialog target;

  public AnswerDialog_ViewBinding(AnswerDialog target, View source) {
    this.target = target;

    target.ivAnswer = Utils.findRequiredViewAsType(source, R.id.ivAnswer, "field 'ivAnswer'", ImageView.class);
  }

  @Override
  public void unbind() {
    AnswerDialog target = this.target;
    // Target is read and nulled first, so repeated unbinding is caught before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAnswer = null;
  }
}
