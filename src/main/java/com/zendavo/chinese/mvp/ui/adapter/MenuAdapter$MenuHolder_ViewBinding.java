/*
 * Looks up the menu icon and menu text views in a menu row's view and stores them on the holder.
 * unbind nulls both fields and the target again.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class MenuAdapter$MenuHolder_ViewBinding implements Unbinder {

  public MenuAdapter.MenuHolder target;

  public MenuAdapter$MenuHolder_ViewBinding(MenuAdapter.MenuHolder target, View source) {
    this.target = target;

    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    target.tvMenu = Utils.findRequiredViewAsType(source, R.id.tv_menu, "field 'tvMenu'", TextView.class);
  }

  @Override
  public void unbind() {
    MenuAdapter.MenuHolder target = this.target;
    // The target is cleared on the first call, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMenu = null;
    target.tvMenu = null;
  }
}
