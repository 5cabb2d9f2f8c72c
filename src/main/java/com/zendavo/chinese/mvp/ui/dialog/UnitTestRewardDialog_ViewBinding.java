/*
 * Attaches the thirteen views of the reward dialog's layout to UnitTestRewardDialog's fields and
 * clears them through ButterKnife's Unbinder contract. The constructor looks up each id in source
 * and casts the view to the field's type. unbind nulls the same fields. No click listeners are set
 * here, because UnitTestRewardDialog wires its own buttons in initData; unbind therefore has none
 * to remove. The constructor must run before initData reads any view, and unbind may run once.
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

public class UnitTestRewardDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  public UnitTestRewardDialog target;

  public UnitTestRewardDialog_ViewBinding(UnitTestRewardDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type. The quoted field name
    // appears in that error.
    target.clParent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'clParent'", ConstraintLayout.class);
    target.ivCompleteBack = Utils.findRequiredViewAsType(source, R.id.iv_complete_back, "field 'ivCompleteBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_question_num, "field 'tvQuestionNum'", TextView.class);
    target.tvWrongNum = Utils.findRequiredViewAsType(source, R.id.tv_wrong_num, "field 'tvWrongNum'", TextView.class);
    target.tvCongratulations = Utils.findRequiredViewAsType(source, R.id.tv_congratulations, "field 'tvCongratulations'", TextView.class);
    target.tvConch = Utils.findRequiredViewAsType(source, R.id.tv_conch, "field 'tvConch'", TextView.class);
    target.tvRewardDesc = Utils.findRequiredViewAsType(source, R.id.tv_reward_desc, "field 'tvRewardDesc'", TextView.class);
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", Button.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", Button.class);
    target.btnSingle = Utils.findRequiredViewAsType(source, R.id.btn_single, "field 'btnSingle'", Button.class);
    target.clConch = Utils.findRequiredViewAsType(source, R.id.cl_conch, "field 'clConch'", ConstraintLayout.class);
  }

  @Override
  public final void unbind() {
    UnitTestRewardDialog target = this.target;
    // A second call to unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field keeps the dialog from holding a view hierarchy that has already
    // been destroyed.
    target.clParent = null;
    target.ivCompleteBack = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvQuestionNum = null;
    target.tvWrongNum = null;
    target.tvCongratulations = null;
    target.tvConch = null;
    target.tvRewardDesc = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.btnSingle = null;
    target.clConch = null;
  }
}
