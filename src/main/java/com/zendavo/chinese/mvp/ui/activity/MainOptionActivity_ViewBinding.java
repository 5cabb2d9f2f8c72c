/*
 * Binds MainOptionActivity's title TextView: the constructor looks up tv_title in the source view
 * and stores it in the activity's field, and unbind clears both that field and the target
 * reference.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class MainOptionActivity_ViewBinding implements Unbinder {
  public MainOptionActivity target;

  public MainOptionActivity_ViewBinding(MainOptionActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MainOptionActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
