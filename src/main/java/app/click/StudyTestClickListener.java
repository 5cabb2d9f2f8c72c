/*
 * Handles the buttons of StudyTestDialogFragment by action number: 12 confirms the chosen level
 * and 8 cancels. Confirming reads the dialog's level and hands it to MainActivity, and only then
 * closes the dialog.
 */
package app.click;

import android.view.View;

import app.dialog.StudyTestDialogFragment;
import com.blankj.utilcode.util.ToastUtils;
import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.activity.MainActivity;
import com.zendavo.chinese.mvp.ui.activity.MainDialogCallback;

/**
 * The buttons of StudyTestDialogFragment: 12 confirm the level, 8 cancel.
 * Split out of the ActionClickListener and DialogClickListener hubs, with their action numbers.
 */
public final class StudyTestClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public StudyTestClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 12: {
                StudyTestDialogFragment dialog = (StudyTestDialogFragment) target;
                int level = dialog.level;
                // A level below 1 counts as not chosen: the dialog stays open and a toast asks for
                // one. For example, level 0 shows the tip, while level 2 goes on.
                if (level < 1) {
                    ToastUtils utils = new ToastUtils();
                    utils.show(dialog.getString(R.string.select_level_tip));
                } else {
                    // The dialog's listener must be a MainDialogCallback, whose activity receives
                    // the level. Any other listener makes the cast throw, and the dialog stays
                    // open.
                    MainActivity.onStudyLevelSelected(
                            ((MainDialogCallback) dialog.listener).activity, level);
                    dialog.dismiss();
                }
                break;
            }
            // Cancel just closes, with no sound and no callback.
            case 8:
                ((StudyTestDialogFragment) target).dismiss();
                break;
        }
    }
}
