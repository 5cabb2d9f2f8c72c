package app.click;

import android.app.Activity;
import android.view.View;

import app.dialog.CascadePopupWindow;
import app.dialog.ConfirmDialog;
import app.dialog.ReviewBottomSheetDialog;
import app.dialog.StudyTestDialogFragment;
import listener.OptionClickListener;
import app.store.DialogManager;

import com.zendavo.chinese.mvp.ui.activity.TestReportDetailActivity;
import com.zendavo.chinese.mvp.ui.adapter.AchievementBVAdapter;
import com.zendavo.chinese.mvp.ui.adapter.ListLeftAdapter;
import com.zendavo.chinese.mvp.ui.adapter.ListRightAdapter;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import com.zendavo.chinese.mvp.ui.dialog.MedalDialog;
import com.zendavo.chinese.mvp.ui.fragment.SettingFragment;

/**
 * Same dispatch pattern as ActionClickListener, actions 0-9; the classroom's numbers are in
 * ClassroomDialogClickListener.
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
                ((AchievementBVAdapter.DetailHolder) target).outer.btnClickListener.onBtnClick(0, 0);
                break;
            case 3: {
                ReviewBottomSheetDialog dialog = (ReviewBottomSheetDialog) target;
                // Order: tracked dialogs close, then onConfirm runs, then this sheet closes.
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
                ConfirmDialog.OnDialogCancelListener listener = dialog.cancelListener;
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
                dialog.optionClickListener.onOptionSelected(dialog.medalBean.getId());
                dialog.dismiss();
                break;
            }
            case 7: {
                CascadePopupWindow popup = (CascadePopupWindow) target;
                DialogManager.getInstance().dismissAll();
                // Reset clears the right column first: its selection, position and items. Then it
                // clears the left selection but keeps the left items. -1 means no selected row.
                popup.rightSelectedId = null;
                popup.rightSelectedIndex = -1;
                popup.rightItems.clear();
                ListRightAdapter rightAdapter = popup.rightAdapter;
                rightAdapter.selectedPosition = -1;
                rightAdapter.notifyDataSetChanged();
                popup.leftSelectedId = null;
                popup.leftSelectedIndex = -1;
                ListLeftAdapter leftAdapter = popup.leftAdapter;
                leftAdapter.selectedPosition = -1;
                leftAdapter.notifyDataSetChanged();
                CascadePopupWindow.ItemSelectListener listener = popup.listener;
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
        }
    }
}
