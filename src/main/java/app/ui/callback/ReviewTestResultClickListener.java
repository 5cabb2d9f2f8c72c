package app.ui.callback;

import app.store.DialogManager;
import com.zendavo.chinese.http.model.ReviewPaperJsonBean;
import com.zendavo.chinese.mvp.ui.activity.ReviewConsolidateActivity;
import com.zendavo.chinese.mvp.ui.dialog.ReviewTestResultDialog;

/**
 * The score dialog's buttons on the review list: 1 starts the paper afresh, 2 redoes the wrong
 * answers of the last attempt. In onReviewAction the adapter's "paperId" is the last attempt's id
 * (the first slot of ReviewPaperJsonBean) and "groupType" the paper's id.
 */
public final class ReviewTestResultClickListener implements ReviewTestResultDialog.OnResultButtonClickListener {
    public final ReviewConsolidateActivity activity;

    public ReviewTestResultClickListener(ReviewConsolidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onButtonClick(int choice) {
        DialogManager.getInstance().clear();
        ReviewConsolidateActivity act = this.activity;
        if (choice == 1) {
            act.openReviewDetail(new ReviewPaperJsonBean(0, 0, 0, act.groupType, false, 0));
        } else if (choice == 2) {
            act.openReviewDetail(new ReviewPaperJsonBean(act.paperId, 0, 0, act.groupType, true, act.testGroup));
        }
    }
}
