/*
 * Fills the video collection fragment's title and list fields from the inflated view and registers
 * no click handlers. unbind clears both fields and throws IllegalStateException if called a second
 * time.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class VideoClassFragment_ViewBinding implements Unbinder {
  public VideoClassFragment target;

  @UiThread
  public VideoClassFragment_ViewBinding(VideoClassFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another class, so layout
    // mismatches surface at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvClass = Utils.findRequiredViewAsType(source, R.id.rv_class, "field 'rvClass'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoClassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvClass = null;
  }
}
