/*
 * Connects an AchievementBSAdapter.TitleHolder to its title row's container, medal texts and
 * expand indicator, and clears those references again on unbind. The lookups run once per holder,
 * and unbind throws if it is called a second time.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class AchievementBSAdapter$TitleHolder_ViewBinding implements Unbinder {
  public AchievementBSAdapter.TitleHolder target;

  @UiThread
  public AchievementBSAdapter$TitleHolder_ViewBinding(AchievementBSAdapter.TitleHolder target,
      View source) {
    this.target = target;

    // Lookups are by id within source and typed to the holder's field types. A missing view makes
    // construction fail, naming the field.
    target.clItemBsTitle = Utils.findRequiredViewAsType(source, R.id.cl_item_bs_title, "field 'clItemBsTitle'", ConstraintLayout.class);
    target.tvMedalBs = Utils.findRequiredViewAsType(source, R.id.tv_medal_bs, "field 'tvMedalBs'", TextView.class);
    target.tvMedalNumCanGet = Utils.findRequiredViewAsType(source, R.id.tv_medal_num_can_get, "field 'tvMedalNumCanGet'", TextView.class);
    target.ivSeeBv = Utils.findRequiredViewAsType(source, R.id.iv_see_bv, "field 'ivSeeBv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementBSAdapter.TitleHolder target = this.target;
    // The local copy lets the field be nulled first, which is what marks this binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target

    .clItemBsTitle = null;
    target.tvMedalBs = null;
    target.tvMedalNumCanGet = null;
    target.ivSeeBv = null;
  }
}
