/*
 * Handles button clicks on the redo result dialog. Action 0 reports reward action 0 and dismisses
 * the dialog. Any other action first dismisses every dialog tracked by DialogManager, then reports
 * 0 and dismisses this dialog. Both paths report the same value and differ only in the global
 * dismissal.
 */
package app.dialog;

import android.view.View;

import com.zendavo.chinese.mvp.ui.dialog.ReviewTestRedoResultDialog;

import app.store.DialogManager;

public final class RedoDismissClickListener implements View.OnClickListener {
    public final int action;
    public final ReviewTestRedoResultDialog dialog;

    public RedoDismissClickListener(ReviewTestRedoResultDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                dialog.buttonClickListener.onRewardAction(0);
                dialog.dismiss();
                break;
            
            default:
                DialogManager.getInstance().dismissAll();
                dialog.buttonClickListener.onRewardAction(0);
                dialog.dismiss();
                break;
        }
    }
}
