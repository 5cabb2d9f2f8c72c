/*
 * Connects a SpeedHolder to its row view. The constructor finds the speed TextView by id in the
 * source view and stores it in the holder, and unbind drops the holder reference and the field,
 * throwing if called twice.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class MediaSpeedAdapter$SpeedHolder_ViewBinding implements Unbinder {
  public MediaSpeedAdapter.SpeedHolder target;

  public MediaSpeedAdapter$SpeedHolder_ViewBinding(MediaSpeedAdapter.SpeedHolder target,
      View source) {
    this.target = target;

    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
  }

  @Override
  public void unbind() {
    MediaSpeedAdapter.SpeedHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSpeed = null;
  }
}
