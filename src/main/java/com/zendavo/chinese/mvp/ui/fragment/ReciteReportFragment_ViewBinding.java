/*
 * Connects a report fragment to its inflated layout with Butter Knife. The constructor looks up
 * seventeen views by id and stores them in the fragment's fields. It also attaches one debounced
 * click listener to each of three containers, and all three call the fragment's onClick with the
 * clicked view. unbind reverses this: it clears the fragment reference, nulls every bound field
 * and removes the three listeners. It may run only once per binding, since a second call throws.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import com.zendavo.chinese.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

public class ReciteReportFragment_ViewBinding implements Unbinder {

  /**
   * Fragment whose fields this binding fills. unbind sets it to null, and that null also marks the
   * binding as already cleared.
   */
  public ReciteReportFragment target;

  /**
   * Container views kept only so unbind can detach their listeners: clickListenerOne holds
   * cl_sent, clickListenerTwo cl_comp and clickListenerThree cl_cosplay.
   */
  public View clickListenerOne;

  public View clickListenerTwo;

  public View clickListenerThree;

  public ReciteReportFragment_ViewBinding(final ReciteReportFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if source has no view with the id or the view is not of the given class.
    // The quoted text names the field in that error message.
    target.clTitleBar = Utils.findRequiredViewAsType(source, R.id.cl_title_bar, "field 'clTitleBar'", ConstraintLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rivUserHeader = Utils.findRequiredViewAsType(source, R.id.riv_user_header, "field 'rivUserHeader'", RoundedImageView.class);
    target.rivSentHeader = Utils.findRequiredViewAsType(source, R.id.riv_sent_header, "field 'rivSentHeader'", RoundedImageView.class);
    target.rivCompHeader = Utils.findRequiredViewAsType(source, R.id.riv_comp_header, "field 'rivCompHeader'", RoundedImageView.class);
    target.rivCosHeader = Utils.findRequiredViewAsType(source, R.id.riv_cos_header, "field 'rivCosHeader'", RoundedImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.rivSentCover = Utils.findRequiredViewAsType(source, R.id.riv_sent_cover, "field 'rivSentCover'", RoundedImageView.class);
    target.tvSentContent = Utils.findRequiredViewAsType(source, R.id.tv_sent_content, "field 'tvSentContent'", TextView.class);
    target.tvCompOne = Utils.findRequiredViewAsType(source, R.id.tv_comp_one, "field 'tvCompOne'", TextView.class);
    target.tvCompTwo = Utils.findRequiredViewAsType(source, R.id.tv_comp_two, "field 'tvCompTwo'", TextView.class);
    target.rivCompOne = Utils.findRequiredViewAsType(source, R.id.riv_comp_one, "field 'rivCompOne'", RoundedImageView.class);
    target.rivCompTwo = Utils.findRequiredViewAsType(source, R.id.riv_comp_two, "field 'rivCompTwo'", RoundedImageView.class);
    target.rvCosplay = Utils.findRequiredViewAsType(source, R.id.rv_cosplay, "field 'rvCosplay'", RecyclerView.class);
    target.ivSentPlay = Utils.findRequiredViewAsType(source, R.id.iv_sent_play, "field 'ivSentPlay'", ImageView.class);
    target.ivCompPlay = Utils.findRequiredViewAsType(source, R.id.iv_comp_play, "field 'ivCompPlay'", ImageView.class);
    target.ivCosplayPlay = Utils.findRequiredViewAsType(source, R.id.iv_cosplay_play, "field 'ivCosplayPlay'", ImageView.class);
    // One local variable carries each container in turn, so the listener field must be assigned
    // before the variable is reused for the next lookup.
    view = Utils.findRequiredView(source, R.id.cl_sent, "method 'onClick'");
    clickListenerOne = view;
    // Debouncing collapses rapid repeated taps. All three containers forward to the same onClick,
    // which has to tell them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_comp, "method 'onClick'");
    clickListenerTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_cosplay, "method 'onClick'");
    clickListenerThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReciteReportFragment target = this.target;
    // Reading target and clearing it before nulling any field makes a second unbind fail at once
    // instead of touching views that are no longer bound.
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

    // Removing the listeners drops the anonymous classes' captured target, so the old views no
    // longer reach the fragment through them.
    clickListenerOne.setOnClickListener(null);
    clickListenerOne = null;
    clickListenerTwo.setOnClickListener(null);
    clickListenerTwo = null;
    clickListenerThree.setOnClickListener(null);
    clickListenerThree = null;
  }
}
