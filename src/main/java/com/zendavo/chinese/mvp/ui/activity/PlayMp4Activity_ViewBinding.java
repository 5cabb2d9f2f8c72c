/*
 * Binds the views of a PlayMp4Activity layout into the activity's fields, attaches click
 * listeners, and undoes both in unbind. The constructor looks up each view by id under source and
 * casts it to the field's type. Each clickable view is also kept in a field of its own so that
 * unbind can detach its listener later. All five click listeners forward to
 * PlayMp4Activity.onClick. unbind may run only once; it nulls the target's fields and removes the
 * listeners.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class PlayMp4Activity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  public PlayMp4Activity target;

  public View playView;

  public View surfaceView;

  public View speedView;

  public View downloadView;

  public View backView;

  public PlayMp4Activity_ViewBinding(final PlayMp4Activity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView and findRequiredViewAsType throw when the id is missing from source
    // or the view has the wrong type, so a layout lacking any of these ids fails right here.
    target.clPlayMp4 = Utils.findRequiredViewAsType(source, R.id.cl_play_mp4, "field 'clPlayMp4'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_download, "field 'ivDownload' and method 'onClick'");
    target.ivDownload = Utils.castView(view, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    downloadView = view;
    view.setOnClickListener(new DownloadClickListener(target));
    view = Utils.findRequiredView(source, R.id.suf_mp4, "field 'sufMp4' and method 'onClick'");
    target.sufMp4 = Utils.castView(view, R.id.suf_mp4, "field 'sufMp4'", SurfaceView.class);
    surfaceView = view;
    view.setOnClickListener(new SurfaceClickListener(target));
    target.clVideoControl = Utils.findRequiredViewAsType(source, R.id.cl_video_control, "field 'clVideoControl'", ConstraintLayout.class);
    target.clTitleBar = Utils.findRequiredViewAsType(source, R.id.cl_title_bar, "field 'clTitleBar'", ConstraintLayout.class);
    target.sbMedia = Utils.findRequiredViewAsType(source, R.id.sb_media, "field 'sbMedia'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new PlayClickListener(target));
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_media_speed, "field 'tvMediaSpeed' and method 'onClick'");
    target.tvMediaSpeed = Utils.castView(view, R.id.tv_media_speed, "field 'tvMediaSpeed'", TextView.class);
    speedView = view;
    view.setOnClickListener(new SpeedClickListener(target));
    // iv_back has no field on the activity; only backView holds it, so that unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new ControlClickListener(target));
  }

  @Override
  public void unbind() {
    PlayMp4Activity target = this.target;
    // A second call throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clPlayMp4 = null;
    target.ivDownload = null;
    target.sufMp4 = null;
    target.clVideoControl = null;
    target.clTitleBar = null;
    target.sbMedia = null;
    target.ivPlay = null;
    target.tvCurrentTime = null;
    target.tvTotalTime = null;
    target.tvMediaSpeed = null;

    // Removing the listeners drops their references to the activity.
    downloadView.setOnClickListener(null);
    downloadView = null;
    surfaceView.setOnClickListener(null);
    surfaceView = null;
    playView.setOnClickListener(null);
    playView = null;
    speedView.setOnClickListener(null);
    speedView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
