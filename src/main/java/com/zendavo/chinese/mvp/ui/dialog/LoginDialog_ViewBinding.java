/*
 * Connects LoginDialog to its layout. The constructor assigns three text view fields and attaches
 * one debouncing listener to each clickable id, all routed to the single onClick, and unbind
 * clears the fields and listeners. Four listener classes are used, one per view, though each does
 * the same forwarding.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class LoginDialog_ViewBinding implements Unbinder {
  public LoginDialog target;

  public View onUserAgreementView;

  public View onPrivacyAgreementView;

  public View onCloseView;

  public View onConfirmView;

  public LoginDialog_ViewBinding(LoginDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // One lookup serves as both field and click target: findRequiredView checks that the view is
    // present, then castView checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_user_agreement, "field 'tvUserAgreement' and method 'onClick'");
    target.tvUserAgreement = Utils.castView(view, R.id.tv_user_agreement, "field 'tvUserAgreement'", TextView.class);
    onUserAgreementView = view;
    view.setOnClickListener(new LoginDialog_ViewBinding$UserAgreementClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_privacy_agreement, "field 'tvPrivacyAgreement' and method 'onClick'");
    target.tvPrivacyAgreement = Utils.castView(view, R.id.tv_privacy_agreement, "field 'tvPrivacyAgreement'", TextView.class);
    onPrivacyAgreementView = view;
    view.setOnClickListener(new LoginDialog_ViewBinding$PrivacyAgreementClickListener(target));
    // btn_close and tv_confirm are only click targets, so they are found as plain views with no
    // cast.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    onCloseView = view;
    view.setOnClickListener(new LoginDialog_ViewBinding$CloseClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    onConfirmView = view;
    view.setOnClickListener(new LoginDialog_ViewBinding$ConfirmClickListener(target));
  }

  @Override
  public final void unbind() {
    LoginDialog target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvUserAgreement = null;
    target.tvPrivacyAgreement = null;

    // Each listener is removed before its view reference is dropped, so the views stop pointing at
    // the dialog.
    onUserAgreementView.setOnClickListener(null);
    onUserAgreementView = null;
    onPrivacyAgreementView.setOnClickListener(null);
    onPrivacyAgreementView = null;
    onCloseView.setOnClickListener(null);
    onCloseView = null;
    onConfirmView.setOnClickListener(null);
    onConfirmView = null;
  }
}
