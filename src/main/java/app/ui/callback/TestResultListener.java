/*
 * Maps the result dialog's buttons on TestActivity to openUnitDetail calls after clearing
 * DialogManager.
 */
package app.ui.callback;

import app.store.DialogManager;
import com.zendavo.chinese.mvp.ui.activity.TestActivity;
import com.zendavo.chinese.mvp.ui.dialog.ReviewTestResultDialog;

public final class TestResultListener implements ReviewTestResultDialog.OnResultButtonClickListener
{
    public final TestActivity activity;

    public TestResultListener(TestActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onButtonClick(int choice) {
        DialogManager.getInstance().clear();

        TestActivity testActivity = this.activity;
        // Choice 1 passes 2 and 0 as the last two arguments. Choice 2 passes 1 and statGroupF. Any
        // other choice only closes the dialogs.
        if (choice != 1) {
            if (choice != 2) {
                return;
            }
            testActivity.openUnitDetail(testActivity.paperId, testActivity.lastStuPaperId, 1, testActivity.statGroupF);
        } else {
            testActivity.openUnitDetail(testActivity.paperId, testActivity.lastStuPaperId, 2, 0);
        }
    }
}
