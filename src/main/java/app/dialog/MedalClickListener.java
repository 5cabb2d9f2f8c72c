/*
 * Serves the buttons of a MedalDialog: type 0 runs the dialog's optionClickListener.onConfirm
 * before dismissing, and every other type only dismisses.
 */
package app.dialog;

import android.view.View;

import com.zendavo.chinese.mvp.ui.dialog.MedalDialog;

public final class MedalClickListener implements View.OnClickListener {
    public final int type;
    public final MedalDialog dialog;

    @Override
    public final void onClick(View v) {
        MedalDialog dialog = this.dialog;
        switch (this.type) {
            case 0:
                // A dialog that the system recreated has no optionClickListener; it only closes.
                if (dialog.optionClickListener != null) {
                    dialog.optionClickListener.onConfirm();
                }
                // Dismissal follows the callback, so onConfirm runs while the dialog is still
                // showing.
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }

    public MedalClickListener(MedalDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }
}
