/*
 * Connects ReadingPlanActivity's three view fields to the views with matching ids inside a source
 * view, and clears those fields again on unbind.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class ReadingPlanActivity_ViewBinding implements Unbinder {
  public ReadingPlanActivity target;

  @UiThread
  public ReadingPlanActivity_ViewBinding(ReadingPlanActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'ivBack'", ImageView.class);
    target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'tvArticleTitle'", TextView.class);
    target.rvPlan = Utils.findRequiredViewAsType(source, R.id.rv_plan, "field 'rvPlan'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadingPlanActivity target = this.target;
    // unbind works once: the first call sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvArticleTitle = null;
    target.rvPlan = null;
  }
}
