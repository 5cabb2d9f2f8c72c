/*
 * Routes one click to one classroom handler, picked by the action number fixed at construction.
 * onClick casts target to the class its branch expects, so a mismatched target and action pair
 * fails with ClassCastException only when the view is clicked. Every case passes the clicked view
 * on.
 */
package app.click;

import android.view.View;

import com.zalnotra.course.CourseThumbnailDialog;
import com.zalnotra.screenshare.ScreenSharePopupWindow;
import com.zalnotra.toolcase.TKToolVoiceAnswerDialog;
import com.zalnotra.toolcase.answer.AnswerPopupWindow;
import com.zalnotra.toolcase.answer.AnswerStatisticsView;
import com.zalnotra.ui.dialog.TKProblemDialog;
import com.zalnotra.ui.synchronousediting.TKSyncEditView;
import com.zalnotra.ui.view.changenetline.OptimalNetworkDialog;
import com.zalnotra.ui.vlive.TKVLiveNoticeDialog;
import com.zalnotra.ui.vlive.TKVLiveWebViewActivity;
import com.zalnotra.viewutils.TimerTypePop;

/**
 * The classroom's share of ActionClickListener, with the same action numbers (14-23, default):
 * each passes the clicked view on to a static handler of the target's class.
 */
public final class ClassroomActionClickListener implements View.OnClickListener {
    /**
     * Chooses the branch on each click; a view needing a different handler needs its own listener
     * instance.
     */
    public final int action;
    /**
     * Held as Object and cast on each click, and kept reachable for as long as a view holds this
     * listener.
     */
    public final Object target;

    public ClassroomActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 14:
                CourseThumbnailDialog.onCloseClick((CourseThumbnailDialog) target, v);
                break;
            case 15:
                ScreenSharePopupWindow.invokeStopShareClick((ScreenSharePopupWindow) target, v);
                break;
            case 16:
                TKToolVoiceAnswerDialog.onLangClick((TKToolVoiceAnswerDialog) target, v);
                break;
            case 17:
                AnswerPopupWindow.handleMinimizeClick((AnswerPopupWindow) target, v);
                break;
            // AnswerStatisticsView receives the click through its own onClick rather than a static
            // helper.
            case 18:
                ((AnswerStatisticsView) target).onClick(v);
                break;
            case 19:
                TKProblemDialog.closeOnClick((TKProblemDialog) target, v);
                break;
            case 20:
                ((TKSyncEditView) target).onFullScreenClick(v);
                break;
            case 21:
                OptimalNetworkDialog.dispatchConfirmClick((OptimalNetworkDialog) target, v);
                break;
            case 22:
                ((TKVLiveNoticeDialog) target).dismissOnClose(v);
                break;
            case 23:
                ((TKVLiveWebViewActivity) target).finishOnBack(v);
                break;
            // Catches every number not listed, 0 and negatives included, so a wrong action reaches
            // TimerTypePop instead of doing nothing.
            default:
                TimerTypePop.handleClassTimeClick((TimerTypePop) target, v);
                break;
        }
    }
}
