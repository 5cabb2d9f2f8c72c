/*
 * Answers the upgrade dialog on MainActivity. Update hands the login data's URL and the activity's
 * fragment manager to AppUpdater. Dismiss closes only the dialog when notice_code is 1, and
 * otherwise finishes MainActivity.
 */
package app.ui.callback;

import com.zendavo.chinese.http.model.LoginBean;
import com.zendavo.chinese.mvp.ui.activity.MainActivity;
import com.zendavo.chinese.mvp.ui.dialog.UpgradeDialog;

import app.store.AppUpdater;

public final class UpgradeDialogListener implements UpgradeDialog.UpdateCallback {
    public final MainActivity activity;
    public final LoginBean loginBean;
    public final UpgradeDialog dialog;

    public UpgradeDialogListener(MainActivity activity, LoginBean loginBean, UpgradeDialog dialog) {
        this.activity = activity;
        this.loginBean = loginBean;
        this.dialog = dialog;
    }

    @Override
    public final void onUpdate() {
        AppUpdater.getInstance().checkAndDownload
                (activity, loginBean.getUrl(), activity.getSupportFragmentManager());
    }

    @Override
    public final void onDismiss() {
        // Only notice_code 1 lets the user go on with the dialog closed. Any other value finishes
        // MainActivity.
        if (loginBean.getNotice_code() == 1) dialog.dismiss();
        else activity.finish();
    }
}
