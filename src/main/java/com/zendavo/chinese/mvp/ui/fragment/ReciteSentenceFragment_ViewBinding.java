/*
 * Connects the sentence recitation fragment to its layout with Butter Knife. The constructor fills
 * nine view fields. For the four buttons it also keeps the view and attaches a debounced listener
 * that forwards to the fragment's onClick. unbind clears the fragment reference first, then nulls
 * every bound field and detaches the four listeners; a second call throws.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import com.zendavo.chinese.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavo.chinese.mvp.ui.view.CircleProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;

public class ReciteSentenceFragment_ViewBinding implements Unbinder {

  /**
   * Null after unbind; the check at the start of unbind relies on this.
   */
  public ReciteSentenceFragment target;

  /**
   * Each button view is kept so unbind can remove its listener.
   */
  public View playClickListener;

  public View audioClickListener;

  public View recordClickListener;

  public View nextClickListener;

  public ReciteSentenceFragment_ViewBinding(final ReciteSentenceFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // For a view that is both a field and a click target, one lookup serves both: castView checks
    // its type, and the same view then receives the listener.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    playClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rivCover = Utils.findRequiredViewAsType(source, R.id.riv_cover, "field 'rivCover'", RoundedImageView.class);
    target.clBg = Utils.findRequiredViewAsType(source, R.id.cl_bg, "field 'clBg'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_audio, "field 'ivAudio' and method 'onClick'");
    target.ivAudio = Utils.castView(view, R.id.iv_audio, "field 'ivAudio'", ImageView.class);
    audioClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onClick'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    recordClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    nextClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The progress ring has no click handler, so only its field is set.
    target.pbRecord = Utils.findRequiredViewAsType(source, R.id.pb_record, "field 'pbRecord'", CircleProgressBar.class);

  }

  @Override
  public void unbind() {
    ReciteSentenceFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.ivPlay = null;
    target.rivCover = null;
    target.clBg = null;
    target.ivAudio = null;
    target.ivRecord = null;
    target.ivNext = null;
    target.pbRecord = null;

    // Removing the listeners releases the target that the anonymous classes captured.
    playClickListener.setOnClickListener(null);
    playClickListener = null;
    audioClickListener.setOnClickListener(null);
    audioClickListener = null;
    recordClickListener.setOnClickListener(null);
    recordClickListener = null;
    nextClickListener.setOnClickListener(null);
    nextClickListener = null;
  }
}
