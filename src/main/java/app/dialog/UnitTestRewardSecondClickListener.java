/*
 * Second click handler for the unit test reward dialog, with a two-way mapping: action 0 reports
 * reward action 0 and any other code reports 1. The dialog is dismissed after the callback in both
 * cases.
 */
package app.dialog;

import android.view.View;

import com.zendavo.chinese.mvp.ui.dialog.UnitTestRewardDialog;


public final class UnitTestRewardSecondClickListener implements View.OnClickListener {
    public final int action;
    public final UnitTestRewardDialog dialog;

    public UnitTestRewardSecondClickListener(UnitTestRewardDialog dialog, int action) {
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
                dialog.buttonClickListener.onRewardAction(1);
                dialog.dismiss();
                break;
        }
    }
}
