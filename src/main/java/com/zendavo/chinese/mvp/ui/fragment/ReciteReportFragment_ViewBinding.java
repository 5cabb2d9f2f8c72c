package com.zendavo.chinese.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binds the report fragment's views and sends clicks on three views to its onClick. Each binding
 * is meant to be unbound exactly once.
 */
public class ReciteReportFragment_ViewBinding implements Unbinder {

  public ReciteReportFragment target;

  public View clickListenerOne;

  public View clickListenerTwo;

  public View clickListenerThree;

  /**
   * Every lookup is required, so a layout missing any of these ids fails here, before the fragment
   * touches the fields.
   */
  public ReciteReportFragment_ViewBinding(final ReciteReportFragment target, View source) {
    this.target = target;

    View view;
    target.clTitleBar = Utils.findRequiredViewAsType(source, 2131230956, "field 'clTitleBar'", ConstraintLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, 2131231759, "field 'tvTitle'", TextView.class);
    target.rivUserHeader = Utils.findRequiredViewAsType(source, 2131231455, "field 'rivUserHeader'", RoundedImageView.class);
    target.rivSentHeader = Utils.findRequiredViewAsType(source, 2131231451, "field 'rivSentHeader'", RoundedImageView.class);
    target.rivCompHeader = Utils.findRequiredViewAsType(source, 2131231441, "field 'rivCompHeader'", RoundedImageView.class);
    target.rivCosHeader = Utils.findRequiredViewAsType(source, 2131231442, "field 'rivCosHeader'", RoundedImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, 2131231709, "field 'tvUserName'", TextView.class);
    target.rivSentCover = Utils.findRequiredViewAsType(source, 2131231450, "field 'rivSentCover'", RoundedImageView.class);
    target.tvSentContent = Utils.findRequiredViewAsType(source, 2131231736, "field 'tvSentContent'", TextView.class);
    target.tvCompOne = Utils.findRequiredViewAsType(source, 2131231658, "field 'tvCompOne'", TextView.class);
    target.tvCompTwo = Utils.findRequiredViewAsType(source, 2131231659, "field 'tvCompTwo'", TextView.class);
    target.rivCompOne = Utils.findRequiredViewAsType(source, 2131231445, "field 'rivCompOne'", RoundedImageView.class);
    target.rivCompTwo = Utils.findRequiredViewAsType(source, 2131231446, "field 'rivCompTwo'", RoundedImageView.class);
    target.rvCosplay = Utils.findRequiredViewAsType(source, 2131231473, "field 'rvCosplay'", RecyclerView.class);
    target.ivSentPlay = Utils.findRequiredViewAsType(source, 2131231229, "field 'ivSentPlay'", ImageView.class);
    target.ivCompPlay = Utils.findRequiredViewAsType(source, 2131231156, "field 'ivCompPlay'", ImageView.class);
    target.ivCosplayPlay = Utils.findRequiredViewAsType(source, 2131231157, "field 'ivCosplayPlay'", ImageView.class);
    // These three views are not given fragment fields. They are kept only so unbind can detach
    // their listeners.
    view = Utils.findRequiredView(source, 2131230952, "method 'onClick'");
    clickListenerOne = view;
    // Debounced listener: a second click that arrives before the first is handled is dropped. This
    // applies across all debounced views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131230927, "method 'onClick'");
    clickListenerTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131230931, "method 'onClick'");
    clickListenerThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing target first makes a second unbind throw instead of silently nulling the fields
   * again.
   */
  @Override
  public void unbind() {
    ReciteReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clTitleBar = null;
    target.tvTitle = null;
    target.rivUserHeader = null;
    target.rivSentHeader = null;
    target.rivCompHeader = null;
    target.rivCosHeader = null;
    target.tvUserName = null;
    target.rivSentCover = null;
    target.tvSentContent = null;
    target.tvCompOne = null;
    target.tvCompTwo = null;
    target.rivCompOne = null;
    target.rivCompTwo = null;
    target.rvCosplay = null;
    target.ivSentPlay = null;
    target.ivCompPlay = null;
    target.ivCosplayPlay = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // classes after unbinding.
    clickListenerOne.setOnClickListener(null);
    clickListenerOne = null;
    clickListenerTwo.setOnClickListener(null);
    clickListenerTwo = null;
    clickListenerThree.setOnClickListener(null);
    clickListenerThree = null;
  }
}
