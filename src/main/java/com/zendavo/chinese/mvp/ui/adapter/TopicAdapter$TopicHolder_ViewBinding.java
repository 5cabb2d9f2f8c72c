/*
 * Attaches the seven views of a topic row (number, name, report icon, background, status frame,
 * status icon and StarView) to its holder and detaches them on unbind. Each lookup is required, so
 * the row layout must contain every id, and binding also throws if an id points to a view of
 * another type.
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
import com.zendavo.chinese.mvp.ui.view.StarView;

public class TopicAdapter$TopicHolder_ViewBinding implements Unbinder {
  public TopicAdapter.TopicHolder target;

  @UiThread
  public TopicAdapter$TopicHolder_ViewBinding(TopicAdapter.TopicHolder target, View source) {
    this.target = target;

    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivReport = Utils.findRequiredViewAsType(source, R.id.ivReport, "field 'ivReport'", ImageView.class);
    target.clBg = Utils.findRequiredViewAsType(source, R.id.clBg, "field 'clBg'", ConstraintLayout.class);
    target.clStatus = Utils.findRequiredViewAsType(source, R.id.clStatus, "field 'clStatus'", ConstraintLayout.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
    target.starView = Utils.findRequiredViewAsType(source, R.id.starView, "field 'starView'", StarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicAdapter.TopicHolder target = this.target;
    // Unbind can run only once per binding; afterwards target is null and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
    target.tvName = null;
    target.ivReport = null;
    target.clBg = null;
    target.clStatus = null;
    target.ivStatus = null;
    target.starView = null;
  }
}
