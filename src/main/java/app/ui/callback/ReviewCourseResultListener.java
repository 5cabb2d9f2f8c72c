/*
 * Turns a button press on the review result dialog into a ReviewPaperJsonBean and opens the
 * consolidate detail with it.
 */
package app.ui.callback;

import app.store.DialogManager;
import com.zendavo.chinese.http.model.ReviewPaperJsonBean;
import com.zendavo.chinese.mvp.ui.activity.ReviewCourseActivity;
import com.zendavo.chinese.mvp.ui.dialog.ReviewTestResultDialog;

public final class ReviewCourseResultListener implements ReviewTestResultDialog.OnResultButtonClickListener
{
    public final ReviewCourseActivity activity;

    public ReviewCourseResultListener(ReviewCourseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onButtonClick(int choice) {
        DialogManager.getInstance().clear();

        ReviewCourseActivity courseActivity = this.activity;
        ReviewPaperJsonBean paperBean;
        // Choice 1 starts fresh, with zero ids, zero score and the flag false. Choice 2 reuses
        // lastStuPaperId and testScore, with the flag true. Any other choice returns after the
        // dialogs are cleared.
        if (choice != 1) {
            if (choice != 2) {
                return;
            }
            paperBean = new ReviewPaperJsonBean(courseActivity.lastStuPaperId, 0, 0, courseActivity.paperId, true, courseActivity.testScore);
        } else {
            paperBean = new ReviewPaperJsonBean(0, 0, 0, courseActivity.paperId, false, 0);
        }
        ReviewCourseActivity.startConsolidateDetail(courseActivity, paperBean);
    }
}
