/*
 * Connects LoginActivity to its inflated layout. The constructor looks up 15 views into the
 * activity's fields, then points eight views at one debounced listener that forwards to the
 * activity's onClick. unbind undoes both steps and clears target, so it can run only once. Every
 * lookup is a required one, so a renamed or retyped view fails at bind time rather than later.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.view.EditLayout;

/**
 * Binds the @BindView fields of LoginActivity and sends the clicks of its @OnClick views to
 * onClick. Construction throws if a view is missing from the layout.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /** The views whose clicks go to onClick, in the order @OnClick names them. */
  private static final int[] CLICK_IDS = {R.id.iv_back, R.id.tv_verify_code, R.id.tv_login,
      R.id.tv_msg_login, R.id.tv_reset_psd, R.id.tv_user_register, R.id.tv_user_agreement,
      R.id.tv_user_protocol};

  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  public LoginActivity target;
  /**
   * Holds the looked-up click views at the same indexes as CLICK_IDS, so unbind can detach exactly
   * the listeners set here.
   */
  public View[] clickViews;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Each required lookup throws, quoting the field name, if the id is missing from source or the
    // view is not of the given class.
    target.groupLogin = Utils.findRequiredViewAsType(source, R.id.group_login, "field 'groupLogin'", Group.class);
    target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cbAgreement'", CheckBox.class);
    target.groupAgreement = Utils.findRequiredViewAsType(source, R.id.group_agreement, "field 'groupAgreement'", Group.class);
    // iv_back is also a click view, so it is looked up a second time in the loop below.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.elPhone = Utils.findRequiredViewAsType(source, R.id.el_phone, "field 'elPhone'", EditLayout.class);
    target.elPsd = Utils.findRequiredViewAsType(source, R.id.el_psd, "field 'elPsd'", EditLayout.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvUserRegister = Utils.findRequiredViewAsType(source, R.id.tv_user_register, "field 'tvUserRegister'", TextView.class);
    target.tvResetPsd = Utils.findRequiredViewAsType(source, R.id.tv_reset_psd, "field 'tvResetPsd'", TextView.class);
    target.tvMsgLogin = Utils.findRequiredViewAsType(source, R.id.tv_msg_login, "field 'tvMsgLogin'", TextView.class);
    target.tvUserAgreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tvUserAgreement'", TextView.class);
    target.etEntryWx = Utils.findRequiredViewAsType(source, R.id.et_entry_wx, "field 'etEntryWx'", EditLayout.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditLayout.class);
    target.cl_login = Utils.findRequiredViewAsType(source, R.id.cl_login, "field 'cl_login'", ConstraintLayout.class);

    clickViews = new View[CLICK_IDS.length];
    // One listener instance serves all eight views; onClick tells them apart by the view id.
    DebouncingOnClickListener clickListener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // This uses the captured constructor argument, not this.target, so clicks would still
        // reach the activity after unbind if the listeners stayed attached.
        target.onClick(view);
      }
    };
    for (int i = 0; i < CLICK_IDS.length; i++) {
      // The error text names the onClick method as the reason this view is required.
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
      clickViews[i].setOnClickListener(clickListener);
    }
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to views of the layout being released.
    target.groupLogin = null;
    target.cbAgreement = null;
    target.groupAgreement = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.elPhone = null;
    target.elPsd = null;
    target.tvLogin = null;
    target.tvUserRegister = null;
    target.tvResetPsd = null;
    target.tvMsgLogin = null;
    target.tvUserAgreement = null;
    target.etEntryWx = null;
    target.etConfirmPassword = null;
    target.cl_login = null;

    // Listeners are detached because the listener holds the activity directly (see doClick);
    // clearing target alone would not stop its clicks.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    // A second unbind never reaches this line, because the target check above throws first.
    clickViews = null;
  }
}
