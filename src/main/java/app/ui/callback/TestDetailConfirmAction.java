/*
 * Confirm handler that closes its dialog and moves a TestDetailActivity to a given question.
 */
package app.ui.callback;

import com.zendavo.chinese.mvp.ui.activity.TestDetailActivity;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;

import listener.OptionClickListener;

public final class TestDetailConfirmAction implements OptionClickListener
{
    public final TestDetailActivity activity;
    public final CommonDialog dialog;
    public final int position;

    public TestDetailConfirmAction(TestDetailActivity activity, CommonDialog dialog, int position)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onConfirm() {
        int i = TestDetailActivity.PAGE_START;
        TestDetailActivity activity = this.activity;
        this.dialog.dismiss();

        activity.currentIndex = this.position;
        // Empties the reused answer buffer before the question is shown, so text from the previous
        // question is not carried over.
        activity.answerBuilder.setLength(0);
        activity.showCurrentQuestion();
    }
}
