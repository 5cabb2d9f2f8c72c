/*
 * Intercepts the back key on the upgrade dialog. When an updateClickListener is set, the key is
 * consumed, and that listener's onDismiss runs instead of the dialog's normal back handling.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zendavo.chinese.mvp.ui.dialog.UpgradeDialog;

/**
 * 升级弹窗的返回键处理
 */
public final class UpgradeDialogKeyListener implements DialogInterface.OnKeyListener {
    public final UpgradeDialog dialog;

    public UpgradeDialogKeyListener(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        UpgradeDialog upgradeDialog = this.dialog;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (upgradeDialog.updateClickListener != null) {
                // Back is consumed on both key down and key up, but onDismiss fires only on
                // ACTION_UP, so one press triggers it exactly once.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    upgradeDialog.updateClickListener.onDismiss();
                }
                return true;
            }
        }
        // Other keys, and back when no listener is set, fall through to the dialog's default
        // handling.
        return false;
    }
}
