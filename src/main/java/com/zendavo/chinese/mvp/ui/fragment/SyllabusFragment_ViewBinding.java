/*
 * Wires the syllabus screen's layout to SyllabusFragment. It fills the fragment's view fields and
 * routes taps on seven views to the fragment's onClick. Each clickable view is also kept in a
 * field of this binding, so that unbind() can clear the fragment's fields and then remove every
 * listener it attached. A binding can be unbound only once.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.view.StarView;
import com.makeramen.roundedimageview.RoundedImageView;

public class SyllabusFragment_ViewBinding implements Unbinder {
  public SyllabusFragment target;

  /**
   * These references belong to the binding, not the fragment, because two of the clickable views
   * have no fragment field. They are still needed to detach listeners after the fragment's fields
   * are nulled.
   */
  public View rivCoverView;
  public View ivReciteView;
  public View ivTopicView;
  public View ivSpeechView;
  public View ivVideoView;
  public View bgClickView;
  public View readSignClickView;

  /**
   * The target parameter is final so that the anonymous listeners can forward each click to it.
   */
  public SyllabusFragment_ViewBinding(final SyllabusFragment target, View source) {
    this.target = target;

    target.clTitleBar = Utils.findRequiredViewAsType(source, R.id.cl_titlebar, "field 'clTitleBar'", ConstraintLayout.class);
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    // Views that are both a field and a click source are found untyped first, so that the same
    // instance can get a listener, and are then cast to the field's type.
    View view = Utils.findRequiredView(source, R.id.riv_cover, "field 'rivCover' and method 'onClick'");
    target.rivCover = Utils.castView(view, R.id.riv_cover, "field 'rivCover'", RoundedImageView.class);
    rivCoverView = view;
    // ButterKnife's debouncing listener drops a click that arrives before an earlier one's
    // re-enable has run. A quick double tap therefore adds one fragment, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These texts and the background image only display data and take no listener.
    target.tvBookNum = Utils.findRequiredViewAsType(source, R.id.tv_book_num, "field 'tvBookNum'", TextView.class);
    target.tvBookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_title, "field 'tvBookTitle'", TextView.class);
    target.tvBookWordCount = Utils.findRequiredViewAsType(source, R.id.tv_book_word_count, "field 'tvBookWordCount'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    View view2 = Utils.findRequiredView(source, R.id.iv_recite, "field 'ivRecite' and method 'onClick'");
    target.ivRecite = Utils.castView(view2, R.id.iv_recite, "field 'ivRecite'", ImageView.class);
    ivReciteView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View view3 = Utils.findRequiredView(source, R.id.iv_topic, "field 'ivTopic' and method 'onClick'");
    target.ivTopic = Utils.castView(view3, R.id.iv_topic, "field 'ivTopic'", ImageView.class);
    ivTopicView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View view4 = Utils.findRequiredView(source, R.id.iv_speech, "field 'ivSpeech' and method 'onClick'");
    target.ivSpeech = Utils.castView(view4, R.id.iv_speech, "field 'ivSpeech'", ImageView.class);
    ivSpeechView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View view5 = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'onClick'");
    target.ivVideo = Utils.castView(view5, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    ivVideoView = view5;
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The five star views show per-stage lock state and take no listener.
    target.svRead = Utils.findRequiredViewAsType(source, R.id.sv_read, "field 'svRead'", StarView.class);
    target.svRecite = Utils.findRequiredViewAsType(source, R.id.sv_recite, "field 'svRecite'", StarView.class);
    target.svTopic = Utils.findRequiredViewAsType(source, R.id.sv_topic, "field 'svTopic'", StarView.class);
    target.svSpeech = Utils.findRequiredViewAsType(source, R.id.sv_speech, "field 'svSpeech'", StarView.class);
    target.svVideo = Utils.findRequiredViewAsType(source, R.id.sv_video, "field 'svVideo'", StarView.class);
    // The video background and the sign-in button have no fragment field; only their click is
    // bound. Their ids still reach onClick, which switches on view.getId().
    View view6 = Utils.findRequiredView(source, R.id.iv_bg_video, "method 'onClick'");
    bgClickView = view6;
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View view7 = Utils.findRequiredView(source, R.id.btn_read_sign, "method 'onClick'");
    readSignClickView = view7;
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Field clearing and listener removal both depend on this being the first call.
   */
  @Override
  public void unbind() {
    SyllabusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clTitleBar = null;
    target.tvTitleText = null;
    target.rivCover = null;
    target.tvBookNum = null;
    target.tvBookTitle = null;
    target.tvBookWordCount = null;
    target.ivBg = null;
    target.ivRecite = null;
    target.ivTopic = null;
    target.ivSpeech = null;
    target.ivVideo = null;
    target.svRead = null;
    target.svRecite = null;
    target.svTopic = null;
    target.svSpeech = null;
    target.svVideo = null;

    // Removing the listeners drops the views' references to the anonymous classes, and through
    // them to the fragment.
    rivCoverView.setOnClickListener(null);
    rivCoverView = null;
    ivReciteView.setOnClickListener(null);
    ivReciteView = null;
    ivTopicView.setOnClickListener(null);
    ivTopicView = null;
    ivSpeechView.setOnClickListener(null);
    ivSpeechView = null;
    ivVideoView.setOnClickListener(null);
    ivVideoView = null;
    bgClickView.setOnClickListener(null);
    bgClickView = null;
    readSignClickView.setOnClickListener(null);
    readSignClickView = null;
  }
}
