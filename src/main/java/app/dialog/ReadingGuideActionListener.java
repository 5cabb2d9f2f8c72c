/*
 * Handles two buttons of a ReadingGuideDialog: type 0 steps back one guide unit and redraws, and
 * any other type opens ReadingPlanActivity for the dialog's planId and closes the dialog.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import com.zendavo.chinese.mvp.ui.activity.CourseActivity;
import com.zendavo.chinese.mvp.ui.activity.ReadingPlanActivity;
import com.jess.arms.utils.ArmsUtils;

import app.store.DialogManager;

public final class ReadingGuideActionListener implements View.OnClickListener {
    public final int type;
    public final ReadingGuideDialog dialog;

    @Override
    public final void onClick(View view) {
        ReadingGuideDialog d = this.dialog;
        switch (this.type) {
            case 0:
                DialogManager.getInstance().handleClick();
                // updateNavButtons hides this button at index 0, which keeps currentIndex from
                // going negative.
                d.currentIndex--;
                d.showCurrentUnit();
                d.updateNavButtons();
                break;
            default:
                DialogManager.getInstance().handleClick();
                // The listener doubles as the Context for the Intent, so it must be a
                // CourseActivity.
                CourseActivity activity = (CourseActivity) d.listener;
                Intent intent = new Intent(activity, ReadingPlanActivity.class);
                intent.putExtra("id", d.planId);
                ArmsUtils.startActivity(intent);
                d.dismiss();
                break;
        }
    }

    public ReadingGuideActionListener(ReadingGuideDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }
}
