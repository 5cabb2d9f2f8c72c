/*
 * Wires ReviewConsolidateActivity's views. It looks up each id in the source view, stores the
 * typed views in the activity's fields, and attaches one debounced listener per clickable id, each
 * of which calls onClick. The six clicked views are also kept here so that unbind can detach their
 * listeners. unbind clears the activity fields first, then those listeners, and it can run only
 * once.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class ReviewConsolidateActivity_ViewBinding implements Unbinder {
  public ReviewConsolidateActivity target;

  /**
   * These are the only references to the back and error icons, which have no field on the
   * activity; unbind needs them to remove the listeners.
   */
  public View tvAllView;
  public View tvNotDoneView;
  public View tvDoneView;
  public View clConditionView;
  public View backView;
  public View errorQuestionView;

  @UiThread
  public ReviewConsolidateActivity_ViewBinding(final ReviewConsolidateActivity target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are done separately because the same view also gets a click
    // listener. The message names both the field and the method for a missing view.
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onClick'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    tvAllView = view;
    view.setOnClickListener(new ReviewConsolidateActivity_ViewBinding$TvAllClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_not_done, "field 'tvNotDone' and method 'onClick'");
    target.tvNotDone = Utils.castView(view, R.id.tv_not_done, "field 'tvNotDone'", TextView.class);
    tvNotDoneView = view;
    view.setOnClickListener(new ReviewConsolidateActivity_ViewBinding$TvNotDoneClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'onClick'");
    target.tvDone = Utils.castView(view, R.id.tv_done, "field 'tvDone'", TextView.class);
    tvDoneView = view;
    view.setOnClickListener(new ReviewConsolidateActivity_ViewBinding$TvDoneClickListener(target));
    // The list and the no-data label need no listener, so they are looked up and cast in one step.
    target.rvReviewConsolidate = Utils.findRequiredViewAsType(source, R.id.rv_review_consolidate, "field 'rvReviewConsolidate'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cl_condition, "field 'clCondition' and method 'onClick'");
    target.clCondition = Utils.castView(view, R.id.cl_condition, "field 'clCondition'", ConstraintLayout.class);
    clConditionView = view;
    view.setOnClickListener(new ReviewConsolidateActivity_ViewBinding$ConditionClickListener(target));
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    // The back and error icons only need a listener, so no cast is done for them.
    view = Utils.findRequiredView(source, R.id.icon_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new ReviewConsolidateActivity_ViewBinding$BackClickListener(target));
    view = Utils.findRequiredView(source, R.id.iv_error_question, "method 'onClick'");
    errorQuestionView = view;
    view.setOnClickListener(new ReviewConsolidateActivity_ViewBinding$ErrorQuestionClickListener(target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewConsolidateActivity target = this.target;
    // A second unbind throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAll = null;
    target.tvNotDone = null;
    target.tvDone = null;
    target.rvReviewConsolidate = null;
    target.clCondition = null;
    target.tvNoData = null;

    // Removing each listener stops these views from calling into the released activity.
    tvAllView.setOnClickListener(null);
    tvAllView = null;
    tvNotDoneView.setOnClickListener(null);
    tvNotDoneView = null;
    tvDoneView.setOnClickListener(null);
    tvDoneView = null;
    clConditionView.setOnClickListener(null);
    clConditionView = null;
    backView.setOnClickListener(null);
    backView = null;
    errorQuestionView.setOnClickListener(null);
    errorQuestionView = null;
  }
}
