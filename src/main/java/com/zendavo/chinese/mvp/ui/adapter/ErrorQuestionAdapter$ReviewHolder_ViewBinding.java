/*
 * Connects a ReviewHolder to its row view. The constructor finds the name and question TextViews
 * by id in the source view and stores them in the holder, and unbind drops the holder reference
 * and both fields.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class ErrorQuestionAdapter$ReviewHolder_ViewBinding implements Unbinder {
  public ErrorQuestionAdapter.ReviewHolder target;

  public ErrorQuestionAdapter$ReviewHolder_ViewBinding(ErrorQuestionAdapter.ReviewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
  }

  @Override
  public void unbind() {
    ErrorQuestionAdapter.ReviewHolder target = this.target;
    // Throws on a second unbind because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvQuestion = null;
  }
}
