/*
 * Connects an AchievementBVAdapter.DetailHolder to its row's container, poster, gray overlay, two
 * text views and action button, and releases them on unbind. Every view is required, so
 * construction fails at the first id not found in the row.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class AchievementBVAdapter$DetailHolder_ViewBinding implements Unbinder {
  public AchievementBVAdapter.DetailHolder target;

  @UiThread
  public AchievementBVAdapter$DetailHolder_ViewBinding(AchievementBVAdapter.DetailHolder target,
      View source) {
    this.target = target;

    // Fields are written straight onto the holder, which is why the holder declares them without
    // private access.
    target.clAchievementBvDetail = Utils.findRequiredViewAsType(source, R.id.cl_achievement_bv_detail, "field 'clAchievementBvDetail'", ConstraintLayout.class);
    target.ivPoster = Utils.findRequiredViewAsType(source, R.id.iv_poster, "field 'ivPoster'", ImageView.class);
    target.ivGray = Utils.findRequiredViewAsType(source, R.id.iv_gray, "field 'ivGray'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.btnDetail = Utils.findRequiredViewAsType(source, R.id.btn_detail, "field 'btnDetail'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementBVAdapter.DetailHolder target = this.target;
    // Once this check passes the binding is spent: target becomes null and any further unbind
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target

    .clAchievementBvDetail = null;
    target.ivPoster = null;
    target.ivGray = null;
    target.tvName = null;
    target.tvBookName = null;
    target.btnDetail = null;
  }
}
