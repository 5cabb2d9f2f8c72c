/*
 * Binds UpgradeDialog's three views by id and routes clicks on the close icon and the update label
 * to its onClick through debounced listeners. The two clickable views are kept so that unbind can
 * detach their listeners as well as clear the dialog's fields.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class UpgradeDialog_ViewBinding implements Unbinder {
  public UpgradeDialog target;

  public View closeView;

  public View updateView;

  public UpgradeDialog_ViewBinding(UpgradeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, naming the field and method in its
    // message.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivCLose' and method 'onClick'");
    target.ivCLose = Utils.castView(view, R.id.iv_close, "field 'ivCLose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new CloseClickListener(target));
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_update, "field 'tvUpdate' and method 'onClick'");
    target.tvUpdate = Utils.castView(view, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    updateView = view;
    view.setOnClickListener(new UpdateClickListener(target));
  }

  @Override
  public final void unbind() {
    UpgradeDialog target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCLose = null;
    target.tvDesc = null;
    target.tvUpdate = null;

    closeView.setOnClickListener(null);
    closeView = null;
    updateView.setOnClickListener(null);
    updateView = null;
  }
}
