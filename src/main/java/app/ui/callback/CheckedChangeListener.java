package app.ui.callback;

import android.widget.CompoundButton;

import com.zendavo.chinese.mvp.ui.activity.LoginActivity;
import com.zendavo.chinese.mvp.ui.activity.LoginWithIntroduceActivity;

/**
 * One listener for the login screens' agreement boxes. actionId picks the handler, and the target
 * must be the matching type, or the cast throws. (The classroom's mic, voice-translation and
 * hide-toast boxes wire their own handlers: SettingPopupWindow, TKToolVoiceAnswerDialog and
 * NewOnetoOneActivity.)
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int actionId;
    public final Object target;

    public CheckedChangeListener(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (actionId) {
            case 0: {
                LoginActivity activity = (LoginActivity) target;
                int i1 = LoginActivity.DEFAULT_INT;
                // Cases 0 and 1 ignore the new checked value and recompute the login button state
                // from the screen.
                activity.updateLoginButtonState();
                break;
            }
            case 1: {
                LoginWithIntroduceActivity activity = (LoginWithIntroduceActivity) target;
                int i2 = LoginWithIntroduceActivity.DEFAULT_FLAG;
                activity.updateLoginButton();
                break;
            }
        }
    }
}
