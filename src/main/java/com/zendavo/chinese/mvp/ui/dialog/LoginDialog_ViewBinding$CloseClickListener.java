/*
 * Sends btn_close clicks to LoginDialog.onClick, which dismisses the dialog; ButterKnife's
 * debouncing drops a rapid second tap, so close runs once per burst.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LoginDialog_ViewBinding$CloseClickListener extends DebouncingOnClickListener {
  public final LoginDialog dialog;

  public LoginDialog_ViewBinding$CloseClickListener(LoginDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public final void doClick(View view) {
    dialog.onClick(view);
  }
}
