/*
 * Handles the next arrow and the course button of a ReadingGuideDialog: type 0 steps forward one
 * unit and redraws, and any other type opens CourseGuideActivity for the current unit's buId and
 * closes the dialog.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import com.zendavo.chinese.mvp.ui.activity.CourseActivity;
import com.zendavo.chinese.mvp.ui.activity.CourseGuideActivity;
import com.jess.arms.utils.ArmsUtils;

import app.store.DialogManager;

public final class ReadingGuideNavListener implements View.OnClickListener {
    public final int type;
    public final ReadingGuideDialog dialog;

    @Override
    public final void onClick(View view) {
        ReadingGuideDialog d = this.dialog;
        switch (this.type) {
            case 0:
                DialogManager.getInstance().handleClick();
                // updateNavButtons hides the next arrow at the last index, which keeps
                // currentIndex inside guideUnits.
                d.currentIndex++;
                d.showCurrentUnit();
                d.updateNavButtons();
                break;
            default:
                DialogManager.getInstance().handleClick();
                // The id comes from the unit on screen, not from the dialog's planId.
                int buId = d.guideUnits.get(d.currentIndex).getBuId();
                // The listener is used as the Context for the Intent, so it must be a
                // CourseActivity.
                CourseActivity activity = (CourseActivity) d.listener;
                Intent intent = new Intent(activity, CourseGuideActivity.class);
                intent.putExtra("id", buId);
                ArmsUtils.startActivity(intent);
                d.dismiss();
                break;
        }
    }

    public ReadingGuideNavListener(ReadingGuideDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }
}
