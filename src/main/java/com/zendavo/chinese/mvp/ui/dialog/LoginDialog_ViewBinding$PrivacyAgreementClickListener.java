/*
 * Sends tv_privacy_agreement clicks to LoginDialog.onClick, which opens agreement type 0;
 * debouncing keeps a double tap from starting it twice.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LoginDialog_ViewBinding$PrivacyAgreementClickListener extends DebouncingOnClickListener {
  public final LoginDialog dialog;

  public LoginDialog_ViewBinding$PrivacyAgreementClickListener(LoginDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public final void doClick(View view) {
    dialog.onClick(view);
  }
}
