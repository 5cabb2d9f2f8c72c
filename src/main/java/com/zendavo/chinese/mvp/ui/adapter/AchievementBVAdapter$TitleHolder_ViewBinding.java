/*
 * Binds the title row of AchievementBVAdapter to its section title text and get-all button, and
 * clears both on unbind.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class AchievementBVAdapter$TitleHolder_ViewBinding implements Unbinder {
  public AchievementBVAdapter.TitleHolder target;

  @UiThread
  public AchievementBVAdapter$TitleHolder_ViewBinding(AchievementBVAdapter.TitleHolder target,
      View source) {
    this.target = target;

    // Both lookups are by id under source, typed to TextView and Button.
    target.tvBvTitle = Utils.findRequiredViewAsType(source, R.id.tv_bv_title, "field 'tvBvTitle'", TextView.class);
    target.btnGetAll = Utils.findRequiredViewAsType(source, R.id.btn_get_all, "field 'btnGetAll'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementBVAdapter.TitleHolder target = this.target;
    // A null target marks a binding already cleared, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBvTitle = null;
    target.btnGetAll = null;
  }
}
