/*
 * Connects an AchievementBSAdapter.DetailHolder to the views of its detail row and later
 * disconnects them. The constructor looks up each view by id under the row's root view and stores
 * it in the matching holder field. unbind clears those fields and the stored holder. A binding can
 * be cleared only once, and a second unbind throws.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class AchievementBSAdapter$DetailHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder only from construction until unbind; null afterwards.
   */
  public AchievementBSAdapter.DetailHolder target;

  @UiThread
  public AchievementBSAdapter$DetailHolder_ViewBinding(AchievementBSAdapter.DetailHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. The quoted
    // field name only labels the failure raised when a required view is missing.
    target.clAchievementBSDetail = Utils.findRequiredViewAsType(source, R.id.cl_achievement_bs_detail, "field 'clAchievementBSDetail'", ConstraintLayout.class);
    target.ivPoster = Utils.findRequiredViewAsType(source, R.id.iv_poster, "field 'ivPoster'", ImageView.class);
    target.ivGray = Utils.findRequiredViewAsType(source, R.id.iv_gray, "field 'ivGray'", ImageView.class);
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tv_badge, "field 'tvBadge'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.btnDetail = Utils.findRequiredViewAsType(source, R.id.btn_detail, "field 'btnDetail'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementBSAdapter.DetailHolder target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target

    .clAchievementBSDetail = null;
    target.ivPoster = null;
    target.ivGray = null;
    target.tvBadge = null;
    target.tvName = null;
    target.tvProgress = null;
    target.progressBar = null;
    target.btnDetail = null;
  }
}
