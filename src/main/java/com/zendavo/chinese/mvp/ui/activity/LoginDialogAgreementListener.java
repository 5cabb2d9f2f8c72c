/*
 * When the user confirms in the login dialog, ticks the login screen's agreement checkbox for them
 * and then closes the dialog.
 */
package com.zendavo.chinese.mvp.ui.activity;

import com.zendavo.chinese.mvp.ui.dialog.LoginDialog;

public final class LoginDialogAgreementListener implements LoginDialog.LoginListener {
    public final LoginActivity activity;
    public final LoginDialog loginDialog;
    public LoginDialogAgreementListener(LoginActivity activity, LoginDialog loginDialog){
        this.activity = activity;
        this.loginDialog = loginDialog;
    }
    @Override
    public void onConfirm() {
        activity.cbAgreement.setChecked(true);
        loginDialog.dismiss();
    }
}
