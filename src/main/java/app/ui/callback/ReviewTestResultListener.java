/*
 * Handles the review-test result dialog. Every press first dismisses the dialog held by
 * DialogManager. Button 1 opens the unit detail for the paper with (0, 2, 0), unless number is 1,
 * which shows the_last_question instead. Button 2 opens it with the student paper id, 1 and the
 * group level. Any other index only dismisses.
 */
package app.ui.callback;

import app.store.DialogManager;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.activity.TestReportActivity;
import com.zendavo.chinese.mvp.ui.dialog.ReviewTestResultDialog;

public final class ReviewTestResultListener
        implements ReviewTestResultDialog.OnResultButtonClickListener {
    public final TestReportActivity activity;

    public ReviewTestResultListener(TestReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClick(int buttonIndex) {
        DialogManager.getInstance().dismiss();
        TestReportActivity act = activity;
        if (buttonIndex == 1) {
            if (act.number == 1) {
                act.showMessage(act.getString(R.string.the_last_question));
                return;
            }
            act.openUnitDetail(act.paperId, 0, 2, 0);
        } else if (buttonIndex == 2) {
            act.openUnitDetail(act.paperId, act.stuPaperId, 1, act.groupLevel);
        }
    }
}
