/*
 * Looks up the four views of a title row holder by id when constructed: the clickable layout, the
 * two text views and the see-all button. It assigns them straight into the holder's fields, and
 * unbind nulls all four so the holder keeps no views.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class AchievementDetailAdapter$TitleHolder_ViewBinding implements Unbinder {
  public AchievementDetailAdapter.TitleHolder target;

  public AchievementDetailAdapter$TitleHolder_ViewBinding(AchievementDetailAdapter.TitleHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at construction, not at first use, if the item layout lacks the id or the
    // view has a different type.
    target.clAchievementTitle = Utils.findRequiredViewAsType(source, R.id.cl_achievement_title, "field 'clAchievementTitle'", ConstraintLayout.class);
    target.tvBvTitle = Utils.findRequiredViewAsType(source, R.id.tv_bv_title, "field 'tvBvTitle'", TextView.class);
    target.tvUnitFinished = Utils.findRequiredViewAsType(source, R.id.tv_unit_finished, "field 'tvUnitFinished'", TextView.class);
    target.btnSeeAll = Utils.findRequiredViewAsType(source, R.id.btn_see_all, "field 'btnSeeAll'", Button.class);
  }

  @Override
  public void unbind() {
    AchievementDetailAdapter.TitleHolder target = this.target;
    // Clearing this.target before the fields makes any later unbind call hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clAchievementTitle = null;
    target.tvBvTitle = null;
    target.tvUnitFinished = null;
    target.btnSeeAll = null;
  }
}
