/*
 * Forwards a result-dialog button click to one of two screens, along with the unit id fixed at
 * construction. Kind 0 goes to ReviewConsolidateDetailActivity and any other kind to
 * TestUnitDetailActivity. The activity passed in must be of the type its kind names, or the cast
 * throws when the button is pressed.
 */
package app.ui.callback;

import com.zendavo.chinese.mvp.ui.activity.ReviewConsolidateDetailActivity;
import com.zendavo.chinese.mvp.ui.activity.TestUnitDetailActivity;
import com.zendavo.chinese.mvp.ui.dialog.ReviewTestResultDialog;
import com.jess.arms.base.BaseActivity;

public final class ResultSelectionListener implements ReviewTestResultDialog.OnResultButtonClickListener
{
    public final BaseActivity activity;
    public final int kind;
    /**
     * Unit id passed to the handler together with the pressed button code.
     */
    public final int unitId;

    public ResultSelectionListener(BaseActivity activity, int unitId, int kind)
    {
        this.kind = kind;
        this.activity = activity;
        this.unitId = unitId;
    }

    @Override // com.zendavo.chinese.mvp.ui.dialog.ReviewTestResultDialog.OnResultButtonClickListener
    public final void onButtonClick(int choice) {
        int kind = this.kind;
        int unitId = this.unitId;
        BaseActivity activity = this.activity;

        switch (kind) {
            case 0:
                ReviewConsolidateDetailActivity.handleRedoDialogAction((ReviewConsolidateDetailActivity) activity, unitId, choice);
                break;

            default:
                TestUnitDetailActivity.onResultDialogClick((TestUnitDetailActivity) activity, unitId, choice);
                break;
        }
    }
}
