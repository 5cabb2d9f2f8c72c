/*
 * Forwards clicks on the review test result dialog to its buttonListener and then dismisses the
 * dialog. The action code chosen at construction picks the value that is reported.
 */
package app.dialog;

import android.view.View;

import com.zendavo.chinese.mvp.ui.dialog.ReviewTestResultDialog;

public final class ReviewResultClickListener implements View.OnClickListener {
    public final int action;
    public final ReviewTestResultDialog dialog;

    public ReviewResultClickListener(ReviewTestResultDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Actions 0, 1 and 2 run identical branches that all report 0. Only a code outside that
        // range reaches the default branch, so constructing with 5 reports 1.
        switch (action) {
            case 0:
                dialog.buttonListener.onButtonClick(0);
                dialog.dismiss();
                break;
            case 1:
                dialog.buttonListener.onButtonClick(0);
                dialog.dismiss();
                break;
            case 2:
                dialog.buttonListener.onButtonClick(0);
                dialog.dismiss();
                break;
            
            default:
                dialog.buttonListener.onButtonClick(1);
                dialog.dismiss();
                break;
        }
    }
}
