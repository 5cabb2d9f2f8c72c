/*
 * Fills the video player fragment's title, surface, play icon and controller fields from the
 * inflated view. Debounced clicks on the play and error icons go to the fragment's onClick. unbind
 * clears the fields and both listeners, and a second call throws IllegalStateException because
 * target is already null.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.view.MediaControllerView;

public class VideoPlayerFragment_ViewBinding implements Unbinder {
  public VideoPlayerFragment target;

  /**
   * Both clickable views are kept here so unbind can detach their listeners, but only the play
   * icon is also a fragment field.
   */
  public View playView;

  public View errorView;

  @UiThread
  public VideoPlayerFragment_ViewBinding(final VideoPlayerFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
    // One lookup serves both the ivPlay field and the click binding, and castView checks that the
    // found view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.controller = Utils.findRequiredViewAsType(source, R.id.controller, "field 'controller'", MediaControllerView.class);
    // The error icon must be present in the layout even though the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.iv_error, "method 'onClick'");
    errorView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks across the bound views, so a
    // double tap toggles playback only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.surfaceView = null;
    target.ivPlay = null;
    target.controller = null;

    // Detaching the listeners drops the anonymous classes that hold a reference to the fragment.
    playView.setOnClickListener(null);
    playView = null;
    errorView.setOnClickListener(null);
    errorView = null;
  }
}
