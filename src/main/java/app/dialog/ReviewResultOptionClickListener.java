/*
 * Maps the action code given at construction to the value passed to the review test result
 * dialog's buttonListener, and dismisses the dialog after every click.
 */
package app.dialog;

import android.view.View;

import com.zendavo.chinese.mvp.ui.dialog.ReviewTestResultDialog;

public final class ReviewResultOptionClickListener implements View.OnClickListener {
    public final int action;
    public final ReviewTestResultDialog dialog;

    public ReviewResultOptionClickListener(ReviewTestResultDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The codes are remapped rather than passed through: 0 reports 0, 1 reports 3, 2 reports
        // 1, and any other code, for example 3, reports 2.
        switch (action) {
            case 0:
                dialog.buttonListener.onButtonClick(0);
                dialog.dismiss();
                break;
            case 1:
                dialog.buttonListener.onButtonClick(3);
                dialog.dismiss();
                break;
            case 2:
                dialog.buttonListener.onButtonClick(1);
                dialog.dismiss();
                break;
            
            default:
                dialog.buttonListener.onButtonClick(2);
                dialog.dismiss();
                break;
        }
    }
}
