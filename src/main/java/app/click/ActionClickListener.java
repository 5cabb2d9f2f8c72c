package app.click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.dialog.CascadePopupWindow;
import app.dialog.ConfirmDialog;
import app.dialog.DismissablePopup;
import app.dialog.StudyTestDialogFragment;
import listener.OptionClickListener;
import app.store.DialogManager;

import com.zendavo.chinese.mvp.ui.activity.AchievementBVActivity;
import com.zendavo.chinese.mvp.ui.activity.BeiAnActivity;
import com.zendavo.chinese.mvp.ui.activity.IntroduceSurveyActivity;
import com.zendavo.chinese.mvp.ui.activity.MainActivity;
import com.zendavo.chinese.mvp.ui.activity.MainDialogCallback;
import com.zendavo.chinese.mvp.ui.activity.PdfPreviewActivity;
import com.zendavo.chinese.mvp.ui.activity.ReadingPlanActivity;
import com.zendavo.chinese.mvp.ui.activity.TestReportDetailActivity;
import com.zendavo.chinese.mvp.ui.adapter.AchievementBVAdapter;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.utils.ArmsUtils;

/**
 * One listener class serves many views. action picks the branch, and target must have the type
 * that branch casts it to, or onClick throws ClassCastException.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Actions 0-13; the classroom's numbers are in ClassroomActionClickListener.
        switch (action) {
            case 0: {
                Activity activity = (Activity) target;
                // Tracked dialogs are dismissed first, then the back press goes to the activity.
                // EyeProtectCallbacks attaches this action to every arms_back view.
                DialogManager.getInstance().dismissAll();
                activity.onBackPressed();
                break;
            }
            case 1:
                AchievementBVActivity.scrollToTop((AchievementBVActivity) target);
                break;
            case 2:
                ((BeiAnActivity) target).finish();
                break;
            case 3: {
                IntroduceSurveyActivity surveyActivity = (IntroduceSurveyActivity) target;
                // The WebView is destroyed before finish(), so nothing may use
                // surveyActivity.webView after this branch.
                surveyActivity.webView.getSettings().setBuiltInZoomControls(true);
                surveyActivity.webView.destroy();
                surveyActivity.finish();
                break;
            }
            case 4:
                ((PdfPreviewActivity) target).finish();
                break;
            case 5:
                ((ReadingPlanActivity) target).finish();
                break;
            case 6:
                TestReportDetailActivity.hideEnterReport2((TestReportDetailActivity) target);
                break;
            case 7: {
                AchievementBVAdapter adapter = (AchievementBVAdapter) target;
                adapter.isAll = true;
                adapter.btnClickListener.onBtnClick(3, 0);
                break;
            }
            case 8: {
                CommonDialog dialog = (CommonDialog) target;
                // Order: tracked dialogs close, then onCancel runs, then this dialog closes.
                // With a null listener only the dismissing happens.
                DialogManager.getInstance().dismissAll();
                OptionClickListener listener = dialog.optionListener;
                if (listener != null) {
                    listener.onCancel();
                }
                dialog.dismiss();
                break;
            }
            case 9: {
                ConfirmDialog dialog = (ConfirmDialog) target;
                // The dialog closes before onCamera runs. A null listener just closes it.
                dialog.dismiss();
                ConfirmDialog.OnDialogCancelListener listener = dialog.cancelListener;
                if (listener != null) {
                    // 拍照
                    listener.onCamera();
                }
                break;
            }
            case 10:
                ((DismissablePopup) target).dismiss();
                break;
            case 11: {
                CascadePopupWindow popup = (CascadePopupWindow) target;
                DialogManager.getInstance().dismissAll();
                CascadePopupWindow.ItemSelectListener listener = popup.listener;
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            }
            case 12: {
                StudyTestDialogFragment dialog = (StudyTestDialogFragment) target;
                int level = dialog.level;
                // A level below 1 is rejected with a toast and the dialog stays open. Otherwise
                // callback must be a MainDialogCallback whose activity is a MainActivity.
                if (level < 1) {
                    ToastUtils utils = new ToastUtils();
                    utils.show(dialog.getString(2131755814));
                } else {
                    MainActivity.onStudyLevelSelected(
                            (MainActivity) ((MainDialogCallback) dialog.listener).activity, level);
                    dialog.dismiss();
                }
                break;
            }
            case 13: {
                Intent intent = (Intent) target;
                // The caller builds the Intent. This branch only adds the agreement_url extra
                // before starting it.
                intent.putExtra("agreement_url", "https://www.app.example/static/protocol/perInfo.html");
                ArmsUtils.startActivity(intent);
                break;
            }
        }
    }
}
