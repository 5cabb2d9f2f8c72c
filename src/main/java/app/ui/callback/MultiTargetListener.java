/*
 * Confirm button of a test-submission dialog: on confirm it passes the activity and the dialog to
 * TestDetailActivity.submitCurrentAnswer, which does the submitting, so the dialog's own handling
 * stays with that method.
 */
package app.ui.callback;

import com.zendavo.chinese.mvp.ui.activity.TestDetailActivity;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;

import listener.OptionClickListener;

/** Confirms handing in a test paper whose questions are all answered. */
public final class MultiTargetListener implements OptionClickListener {
    public final TestDetailActivity activity;
    public final CommonDialog dialog;

    public MultiTargetListener(TestDetailActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        TestDetailActivity.submitCurrentAnswer(activity, dialog);
    }
}
