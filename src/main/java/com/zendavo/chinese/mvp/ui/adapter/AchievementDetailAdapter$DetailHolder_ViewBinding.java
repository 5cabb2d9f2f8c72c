/*
 * Looks up the two text views of a detail row holder by id and stores them on the holder, then
 * nulls them on unbind; unbind works once only, because it clears the target first and a second
 * call throws.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class AchievementDetailAdapter$DetailHolder_ViewBinding implements Unbinder {
  public AchievementDetailAdapter.DetailHolder target;

  public AchievementDetailAdapter$DetailHolder_ViewBinding(AchievementDetailAdapter.DetailHolder target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if source has no view with this id or the view
    // is not a TextView.
    target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    AchievementDetailAdapter.DetailHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBookName = null;
    target.tvTime = null;
  }
}
