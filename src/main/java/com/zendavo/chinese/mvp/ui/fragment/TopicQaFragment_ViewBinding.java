/*
 * Binds the question-and-answer fragment's views. The constructor looks up each required view in
 * the inflated layout and stores it in the fragment's field. Eight of these views get a debouncing
 * click listener that forwards to the fragment's single onClick, and this class keeps those eight
 * views so unbind can detach their listeners later. Construction runs on the UI thread after the
 * layout is inflated, and unbind may run only once. A missing id or a view of the wrong type makes
 * the lookup throw at bind time, not later when the field is used.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.view.CircleProgressBar;
import com.zendavo.chinese.mvp.ui.view.MediaControllerView;
import com.makeramen.roundedimageview.RoundedImageView;

public class TopicQaFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, which is how a repeated unbind is detected.
   */
  public TopicQaFragment target;

  /**
   * Each of these view fields keeps one clickable view only so unbind can remove its listener;
   * viewHint holds the iv_stop view.
   */
  public View viewPlay;

  public View viewOriginal;

  public View viewAudio;

  public View viewRecord;

  public View viewNext;

  public View viewPhoto;

  public View viewPhotoNext;

  public View viewHint;

  @UiThread
  public TopicQaFragment_ViewBinding(TopicQaFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // from source, so a layout change that drops a view fails here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.controller = Utils.findRequiredViewAsType(source, R.id.controller, "field 'controller'", MediaControllerView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    // Clickable views take two steps: findRequiredView fetches the plain View for the listener,
    // then castView checks its type for the field; the description string names both uses in any
    // error message.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    viewPlay = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // reaches onClick once; every listener passes v through, so the fragment's one handler can
    // tell the buttons apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_original, "field 'ivOriginal' and method 'onClick'");
    target.ivOriginal = Utils.castView(view, R.id.iv_original, "field 'ivOriginal'", ImageView.class);
    viewOriginal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvAnswer = Utils.findRequiredViewAsType(source, R.id.rv_answer, "field 'rvAnswer'", RecyclerView.class);
    target.rivAnswer = Utils.findRequiredViewAsType(source, R.id.riv_answer, "field 'rivAnswer'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_audio, "field 'ivAudio' and method 'onClick'");
    target.ivAudio = Utils.castView(view, R.id.iv_audio, "field 'ivAudio'", ImageView.class);
    viewAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onClick'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.pbRecord = Utils.findRequiredViewAsType(source, R.id.pb_record, "field 'pbRecord'", CircleProgressBar.class);
    target.groupRecord = Utils.findRequiredViewAsType(source, R.id.group_record, "field 'groupRecord'", Group.class);
    target.clTopic = Utils.findRequiredViewAsType(source, R.id.cl_topic, "field 'clTopic'", ConstraintLayout.class);
    // iv_photo_file (pick or take the photo answer) gets no field, only click wiring.
    view = Utils.findRequiredView(source, R.id.iv_photo_file, "method 'onClick'");
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo_next, "field 'ivPhotoNext' and method 'onClick'");
    target.ivPhotoNext = Utils.castView(view, R.id.iv_photo_next, "field 'ivPhotoNext'", ImageView.class);
    viewPhotoNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.groupPhoto = Utils.findRequiredViewAsType(source, R.id.group_photo, "field 'groupPhoto'", Group.class);
    // iv_stop gets no field, only click wiring. The lookup still throws if the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.iv_stop, "method 'onClick'");
    viewHint = view;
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
    TopicQaFragment target = this.target;
    // Clearing target first makes a second unbind throw here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields the constructor assigned are nulled; iv_photo_file and iv_stop have no fragment
    // field.
    target.tvTitle = null;
    target.controller = null;
    target.surfaceView = null;
    target.rlVideo = null;
    target.tvQuestion = null;
    target.ivPlay = null;
    target.ivOriginal = null;
    target.rvAnswer = null;
    target.rivAnswer = null;
    target.ivAudio = null;
    target.ivRecord = null;
    target.ivNext = null;
    target.pbRecord = null;
    target.groupRecord = null;
    target.clTopic = null;
    target.ivPhotoNext = null;
    target.groupPhoto = null;

    // Removing each listener stops the view from calling back into the fragment after unbinding;
    // the held view is then dropped.
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewOriginal.setOnClickListener(null);
    viewOriginal = null;
    viewAudio.setOnClickListener(null);
    viewAudio = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
    viewPhotoNext.setOnClickListener(null);
    viewPhotoNext = null;
    viewHint.setOnClickListener(null);
    viewHint = null;
  }
}
