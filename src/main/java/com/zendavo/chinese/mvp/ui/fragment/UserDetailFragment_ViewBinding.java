/*
 * Binds four views of the inflated user detail layout into the fragment's fields. Debounced clicks
 * on the modify-name view go to the fragment's onClick, and the binding keeps that view so unbind
 * can detach its listener.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.makeramen.roundedimageview.RoundedImageView;



/**
 * Fills the fragment's view fields from the inflated layout and wires the avatar click to the fragment's onClick. unbind()
 * may run only once, and a second call throws.
 */
public class UserDetailFragment_ViewBinding implements Unbinder {
  public UserDetailFragment target;

  /**
   * Held only so unbind can remove the click listener, since the fragment keeps no field for this
   * view.
   */
  public View modifyView;

  @UiThread
  public UserDetailFragment_ViewBinding(final UserDetailFragment target, View source) {
    this.target = target;

    View view;
    target.clTitleBar = Utils.findRequiredViewAsType(source, R.id.cl_title_bar, "field 'clTitleBar'", ConstraintLayout.class);
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitleText'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rivHeader = Utils.findRequiredViewAsType(source, R.id.riv_header, "field 'rivHeader'", RoundedImageView.class);
    // ButterKnife puts the description string in the error it raises when the id is missing from
    // source, so a layout without tv_modify_name fails here at bind time.
    view = Utils.findRequiredView(source, R.id.tv_modify_name, "method 'onClick'");
    modifyView = view;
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
    UserDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means any later unbind sees null and stops at the check
    // above.
    this.target = null;

    target.clTitleBar = null;
    target.tvTitleText = null;
    target.tvName = null;
    target.rivHeader = null;

    // Removing the listener drops the anonymous class that holds a reference to the fragment.
    modifyView.setOnClickListener(null);
    modifyView = null;
  }
}
