package app.click;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import app.dialog.CascadePopupWindow;
import app.dialog.ConfirmDialog;
import app.dialog.ReviewBottomSheetDialog;
import app.dialog.StudyTestDialogFragment;
import app.listener.OptionClickListener;
import app.store.DialogManager;

import com.zendavo.chinese.mvp.ui.activity.TestReportDetailActivity;
import com.zendavo.chinese.mvp.ui.adapter.AchievementBVAdapter;
import com.zendavo.chinese.mvp.ui.adapter.ListLeftAdapter;
import com.zendavo.chinese.mvp.ui.adapter.ListRightAdapter;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import com.zendavo.chinese.mvp.ui.dialog.MedalDialog;
import com.zendavo.chinese.mvp.ui.fragment.SettingFragment;
import com.zalnotra.oralEvaluation.OralResultPopupWindow;
import com.zalnotra.photoupload.PhotoSettingActivity;
import com.zalnotra.setting.VideoMirrorPopupWindow;
import com.zalnotra.toolcase.ResponderPopupWindow;
import com.zalnotra.toolcase.TKToolVoiceAnswerDialog;
import com.zalnotra.ui.live.TKLiveChatQAContainer;
import com.zalnotra.ui.view.Mp3ControlView;
import com.zalnotra.ui.view.changenetline.OptimalNetworkDialog;
import com.zalnotra.ui.vlive.TKVLiveNoticeDialog;
import com.obnovex.customized.activity.NewOnetoOneActivity;

/**
 * Same dispatch pattern as ActionClickListener. Any action outside 0–18 falls to default, which
 * casts target to NewOnetoOneActivity.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public DialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ((Activity) target).onBackPressed();
                break;
            case 1:
                TestReportDetailActivity.hideEnterReport((TestReportDetailActivity) target);
                break;
            case 2:
                ((AchievementBVAdapter.DetailHolder) target).onDetailClick(v);
                break;
            case 3: {
                ReviewBottomSheetDialog dialog = (ReviewBottomSheetDialog) target;
                // Order: tracked dialogs close, then onLeftClick runs, then this sheet closes.
                DialogManager.getInstance().dismissAll();
                OptionClickListener listener = dialog.listener;
                if (listener != null) {
                    listener.onConfirm();
                }
                dialog.dismiss();
                break;
            }
            case 4: {
                CommonDialog dialog = (CommonDialog) target;
                DialogManager.getInstance().dismissAll();
                OptionClickListener listener = dialog.optionListener;
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            }
            case 5: {
                ConfirmDialog dialog = (ConfirmDialog) target;
                // The dialog closes before onAlbum runs. A null listener just closes it.
                dialog.dismiss();
                ConfirmDialog.OnChoiceListener listener = dialog.listener;
                if (listener != null) {
                    // 从相册选择图片
                    listener.onAlbum();
                }
                break;
            }
            case 6: {
                MedalDialog dialog = (MedalDialog) target;
                // Needs both listener and medal to be set. onShow gets the medal's id before the
                // dialog closes.
                dialog.listener.onShow(dialog.medal.getId());
                dialog.dismiss();
                break;
            }
            case 7: {
                CascadePopupWindow popup = (CascadePopupWindow) target;
                DialogManager.getInstance().dismissAll();
                // Reset clears the right column first: its selection, position and items. Then it
                // clears the left selection but keeps the left items. -1 means no selected row.
                popup.selectedRight = null;
                popup.rightPosition = -1;
                popup.rightItems.clear();
                ListRightAdapter rightAdapter = popup.rightAdapter;
                rightAdapter.selectedPosition = -1;
                rightAdapter.notifyDataSetChanged();
                popup.selectedLeft = null;
                popup.leftPosition = -1;
                ListLeftAdapter leftAdapter = popup.leftAdapter;
                leftAdapter.selectedPosition = -1;
                leftAdapter.notifyDataSetChanged();
                CascadePopupWindow.OnSelectListener listener = popup.listener;
                if (listener != null) {
                    // Runs only after both adapters have been refreshed.
                    listener.onReset();
                }
                break;
            }
            case 8:
                ((StudyTestDialogFragment) target).dismiss();
                break;
            case 9:
                SettingFragment.toggleTouchSound((SettingFragment) target);
                break;
            case 10:
                OralResultPopupWindow.onCloseClick((OralResultPopupWindow) target, v);
                break;
            case 11:
                PhotoSettingActivity.onRotateClick((PhotoSettingActivity) target, v);
                break;
            case 12:
                VideoMirrorPopupWindow.onCloseClick((VideoMirrorPopupWindow) target, v);
                break;
            case 13:
                ResponderPopupWindow.onCloseClick((ResponderPopupWindow) target, v);
                break;
            case 14:
                TKToolVoiceAnswerDialog.onTimeClick((TKToolVoiceAnswerDialog) target, v);
                break;
            case 15:
                TKLiveChatQAContainer.showContainer((TKLiveChatQAContainer) target, v);
                break;
            case 16:
                Mp3ControlView.handleCloseClick((Mp3ControlView) target, v);
                break;
            case 17:
                OptimalNetworkDialog.onCloseClicked((OptimalNetworkDialog) target, v);
                break;
            case 18:
                TKVLiveNoticeDialog.onConfirmClick((TKVLiveNoticeDialog) target, v);
                break;
            default: {
                NewOnetoOneActivity activity = (NewOnetoOneActivity) target;
                // Hides the slide hint and stores slideTipGuide under slide_tip_guide. commit()
                // writes synchronously before onClick returns.
                activity.mRootHolder.tk_rlyt_slide.setVisibility(View.GONE);
                SharedPreferences.Editor editor = activity.getSharedPreferences("RoomNuberAndNick", 0).edit();
                editor.putBoolean("slide_tip_guide", activity.slideTipGuide);
                editor.commit();
                break;
            }
        }
    }
}
