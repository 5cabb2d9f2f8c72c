/*
 * One listener object serves both the unit-test reward dialog and the redo-result dialog. actionId
 * picks which handler gets the unit id and the button result: 0 the reward click on
 * TestUnitDetailActivity, 1 the redo-result click there, any other value
 * ReviewConsolidateDetailActivity. The activity is held as BaseActivity and cast in each branch,
 * so it must match the actionId or the cast throws ClassCastException.
 */
package app.ui.callback;

import com.zendavo.chinese.mvp.ui.activity.ReviewConsolidateDetailActivity;
import com.zendavo.chinese.mvp.ui.activity.TestUnitDetailActivity;
import com.zendavo.chinese.mvp.ui.dialog.ReviewTestRedoResultDialog;
import com.zendavo.chinese.mvp.ui.dialog.UnitTestRewardDialog;
import com.jess.arms.base.BaseActivity;

public final class UnitTestResultListener
        implements UnitTestRewardDialog.OnRewardButtonClickListener, ReviewTestRedoResultDialog.ButtonClickListener {

    public final int actionId;
    public final BaseActivity activity;
    /**
     * Passed unchanged with every result, so the handler knows which unit the dialog belonged to.
     */
    public final int unitId;

    public UnitTestResultListener(BaseActivity activity, int unitId, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
        this.unitId = unitId;
    }

    @Override
    public final void onRewardAction(int result) {
        int i = this.actionId;
        int id = this.unitId;
        BaseActivity act = this.activity;
        switch (i) {
            case 0:
                TestUnitDetailActivity.onRewardDialogClick((TestUnitDetailActivity) act, id, result);
                break;
            case 1:
                TestUnitDetailActivity.onRedoResultDialogClick((TestUnitDetailActivity) act, id, result);
                break;
            default:
                ReviewConsolidateDetailActivity.handleReviewResultAction((ReviewConsolidateDetailActivity) act, id, result);
                break;
        }
    }
}
