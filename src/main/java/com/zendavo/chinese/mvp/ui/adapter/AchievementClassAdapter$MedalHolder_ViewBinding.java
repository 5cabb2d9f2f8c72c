/*
 * Binds a class-medal row holder to its medal image, gray overlay and two text views, and nulls
 * those fields on unbind.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class AchievementClassAdapter$MedalHolder_ViewBinding implements Unbinder {
  public AchievementClassAdapter.MedalHolder target;

  @UiThread
  public AchievementClassAdapter$MedalHolder_ViewBinding(AchievementClassAdapter.MedalHolder target,
      View source) {
    this.target = target;

    // Each view is looked up by id within source and cast to the field's type. A missing id makes
    // construction fail, naming the field.
    target.ivMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'ivMedal'", ImageView.class);
    target.ivGray = Utils.findRequiredViewAsType(source, R.id.iv_gray, "field 'ivGray'", ImageView.class);
    target.tvMedal = Utils.findRequiredViewAsType(source, R.id.tv_medal, "field 'tvMedal'", TextView.class);
    target.tvBook = Utils.findRequiredViewAsType(source, R.id.tv_book, "field 'tvBook'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementClassAdapter.MedalHolder target = this.target;
    // unbind works once; with target already null it throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMedal = null;
    target.ivGray = null;
    target.tvMedal = null;
    target.tvBook = null;
  }
}
