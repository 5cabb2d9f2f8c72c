/*
 * Maps a click to a back press on an activity or a touch-sound toggle on the settings screen.
 */
package app.click;

import android.app.Activity;
import android.view.View;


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
        // Code 0 only presses back, without dismissing dialogs as ActionClickListener does; code 9
        // toggles the touch sound; any other code does nothing.
        switch (action) {
            case 0:
                ((Activity) target).onBackPressed();
                break;
            case 9:
                SettingFragment.toggleTouchSound((SettingFragment) target);
                break;
        }
    }
}
