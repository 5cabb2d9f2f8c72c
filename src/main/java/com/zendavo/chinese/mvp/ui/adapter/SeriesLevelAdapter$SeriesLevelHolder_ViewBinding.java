/*
 * Looks up the level and age text views inside one series-level row and stores them on its holder,
 * then clears them again on unbind. Both lookups are optional, so a row layout without either id
 * leaves that field null instead of failing.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class SeriesLevelAdapter$SeriesLevelHolder_ViewBinding implements Unbinder {
  public SeriesLevelAdapter.SeriesLevelHolder target;

  @UiThread
  public SeriesLevelAdapter$SeriesLevelHolder_ViewBinding(SeriesLevelAdapter.SeriesLevelHolder target,
      View source) {
    this.target = target;

    target.tvLevel = Utils.findOptionalViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
    target.tvAge = Utils.findOptionalViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeriesLevelAdapter.SeriesLevelHolder target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLevel = null;
    target.tvAge = null;
  }
}
