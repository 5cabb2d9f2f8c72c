/*
 * Looks up the medal image, name and count views of a medal row holder by id and stores them on
 * the holder; unbind nulls them and throws if run a second time.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class AchievementMedalAdapter$MedalHolder_ViewBinding implements Unbinder {
  public AchievementMedalAdapter.MedalHolder target;

  public AchievementMedalAdapter$MedalHolder_ViewBinding(AchievementMedalAdapter.MedalHolder target,
      View source) {
    this.target = target;

    // Each lookup throws at construction if the row layout lacks the id or the view is not the
    // expected type.
    target.ivMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'ivMedal'", ImageView.class);
    target.tvMedal = Utils.findRequiredViewAsType(source, R.id.tv_medal, "field 'tvMedal'", TextView.class);
    target.tvMedalNum = Utils.findRequiredViewAsType(source, R.id.tv_medal_num, "field 'tvMedalNum'", TextView.class);
  }

  @Override
  public void unbind() {
    AchievementMedalAdapter.MedalHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMedal = null;
    target.tvMedal = null;
    target.tvMedalNum = null;
  }
}
