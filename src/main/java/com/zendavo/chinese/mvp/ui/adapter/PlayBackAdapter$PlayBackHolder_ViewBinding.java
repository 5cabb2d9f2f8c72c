/*
 * Connects PlayBackHolder's tvNum field to its TextView inside one row view, and later disconnects
 * it. The constructor looks the view up by id straight away. unbind nulls the field once and
 * throws if it is called a second time.
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.zendavo.chinese.R;

public class PlayBackAdapter$PlayBackHolder_ViewBinding implements Unbinder {
  public PlayBackAdapter.PlayBackHolder holder;

  public PlayBackAdapter$PlayBackHolder_ViewBinding(PlayBackAdapter.PlayBackHolder holder,
      View source) {
    this.holder = holder;

    holder.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_play_back_num, "field 'tvNum'", TextView.class);
  }

  @Override
  public final void unbind() {
    PlayBackAdapter.PlayBackHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvNum = null;
  }
}
