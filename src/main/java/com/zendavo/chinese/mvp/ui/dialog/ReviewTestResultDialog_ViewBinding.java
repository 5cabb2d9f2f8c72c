/*
 * Attaches the views of the result dialog's layout to ReviewTestResultDialog's fields and clears
 * them again through ButterKnife's Unbinder contract. The constructor looks up each view id in
 * source and casts it to the field's type. unbind nulls the same eleven fields. The constructor
 * must run before initData touches any view, and unbind may run only once for each binding.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class ReviewTestResultDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  public ReviewTestResultDialog target;

  public ReviewTestResultDialog_ViewBinding(ReviewTestResultDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted text names the field in that error.
    target.clParent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'clParent'", ConstraintLayout.class);
    target.ivCompleteBack = Utils.findRequiredViewAsType(source, R.id.iv_complete_back, "field 'ivCompleteBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_question_num, "field 'tvQuestionNum'", TextView.class);
    target.tvWrongNum = Utils.findRequiredViewAsType(source, R.id.tv_wrong_num, "field 'tvWrongNum'", TextView.class);
    target.tvRedoResultDesc = Utils.findRequiredViewAsType(source, R.id.tv_redo_result_desc, "field 'tvRedoResultDesc'", TextView.class);
    target.tvErrorBookResultDesc = Utils.findRequiredViewAsType(source, R.id.tv_error_book_result_desc, "field 'tvErrorBookResultDesc'", TextView.class);
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", Button.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", Button.class);
    target.btnSingle = Utils.findRequiredViewAsType(source, R.id.btn_single, "field 'btnSingle'", Button.class);
  }

  @Override
  public final void unbind() {
    ReviewTestResultDialog target = this.target;
    // A second call to unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means this binding no longer holds the dialog, even though the
    // local copy is still used below.
    this.target = null;

    // Nulling the view fields keeps the dialog from holding on to a view hierarchy that has been
    // torn down.
    target.clParent = null;
    target.ivCompleteBack = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvQuestionNum = null;
    target.tvWrongNum = null;
    target.tvRedoResultDesc = null;
    target.tvErrorBookResultDesc = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.btnSingle = null;
  }
}
