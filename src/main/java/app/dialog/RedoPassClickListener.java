/*
 * Handles the pass-case buttons of the redo result dialog. Action 0 reports reward action 0 and
 * closes the dialog. Any other action dismisses all dialogs tracked by DialogManager, reports
 * reward action 2, and then closes this dialog.
 */
package app.dialog;

import android.view.View;

import com.zendavo.chinese.mvp.ui.dialog.ReviewTestRedoResultDialog;

import app.store.DialogManager;

public final class RedoPassClickListener implements View.OnClickListener {
    public final int action;
    public final ReviewTestRedoResultDialog dialog;

    public RedoPassClickListener(ReviewTestRedoResultDialog dialog, int action) {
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
                dialog.buttonClickListener.onRewardAction(2);
                dialog.dismiss();
                break;
        }
    }
}
