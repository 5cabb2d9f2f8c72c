/*
 * Binds the five views of an answer option row (picture, option frame, letter label, option text
 * and audio icon) to its holder and clears them on unbind. All five are required, so binding
 * throws if the layout lacks one of these ids.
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

public class TopicQaAdapter$OptionHolder_ViewBinding implements Unbinder {
  public TopicQaAdapter.OptionHolder target;

  @UiThread
  public TopicQaAdapter$OptionHolder_ViewBinding(TopicQaAdapter.OptionHolder target, View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
    target.clOption = Utils.findRequiredViewAsType(source, R.id.clOption, "field 'clOption'", ConstraintLayout.class);
    target.tvSeries = Utils.findRequiredViewAsType(source, R.id.tvSeries, "field 'tvSeries'", TextView.class);
    target.tvOption = Utils.findRequiredViewAsType(source, R.id.tvOption, "field 'tvOption'", TextView.class);
    target.ivAudio = Utils.findRequiredViewAsType(source, R.id.ivAudio, "field 'ivAudio'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicQaAdapter.OptionHolder target = this.target;
    // Nulling the target first makes a second unbind throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.clOption = null;
    target.tvSeries = null;
    target.tvOption = null;
    target.ivAudio = null;
  }
}
