/*
 * Reports a reward action to the unit test reward dialog's buttonClickListener and then dismisses
 * it. Action 0 reports 0, action 1 reports 1, and any other code reports 2.
 */
package app.dialog;

import android.view.View;

import com.zendavo.chinese.mvp.ui.dialog.UnitTestRewardDialog;


public final class UnitTestRewardClickListener implements View.OnClickListener {
    public final int action;
    public final UnitTestRewardDialog dialog;

    public UnitTestRewardClickListener(UnitTestRewardDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The callback runs before dismiss, so the listener still sees the dialog open when it
        // reacts.
        switch (action) {
            case 0:
                dialog.buttonClickListener.onRewardAction(0);
                dialog.dismiss();
                break;
            case 1:
                dialog.buttonClickListener.onRewardAction(1);
                dialog.dismiss();
                break;
            
            default:
                dialog.buttonClickListener.onRewardAction(2);
                dialog.dismiss();
                break;
        }
    }
}
