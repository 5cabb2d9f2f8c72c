/*
 * Runs one of several screen actions on a click, chosen by an int code. The stored target is cast
 * to the type that code expects and then acted on. EyeProtectCallbacks attaches code 0, with the
 * started activity as target, to each screen's back button.
 */
package app.click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.dialog.DismissablePopup;
import app.store.DialogManager;

import com.zendavo.chinese.mvp.ui.activity.BeiAnActivity;
import com.zendavo.chinese.mvp.ui.activity.IntroduceSurveyActivity;
import com.zendavo.chinese.mvp.ui.activity.ReadingPlanActivity;
import com.jess.arms.utils.ArmsUtils;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Any code other than 0, 2, 3, 5, 10 or 13 makes a click do nothing.
     */
    public final int action;
    /**
     * Must have the type the action casts to (Activity, a specific activity, DismissablePopup or
     * Intent), or the click throws ClassCastException.
     */
    public final Object target;

    public ActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // The screens' own actions; dialogs and the classroom have their own listeners in app.click.
        switch (action) {
            case 0: {
                Activity activity = (Activity) target;
                // Dialogs are dismissed before the back press so none stays shown over an activity
                // that back may finish.
                DialogManager.getInstance().dismissAll();
                activity.onBackPressed();
                break;
            }
            case 2:
                ((BeiAnActivity) target).finish();
                break;
            case 3: {
                IntroduceSurveyActivity surveyActivity = (IntroduceSurveyActivity) target;
                surveyActivity.webView.getSettings().setBuiltInZoomControls(true);
                // The web view is destroyed before finish so it is released together with the
                // survey screen.
                surveyActivity.webView.destroy();
                surveyActivity.finish();
                break;
            }
            case 5:
                ((ReadingPlanActivity) target).finish();
                break;
            case 10:
                ((DismissablePopup) target).dismiss();
                break;
            case 13: {
                Intent intent = (Intent) target;
                // The caller builds the Intent; this case only adds the agreement address as an
                // extra before starting it.
                intent.putExtra("agreement_url", "https://www.app.example/static/protocol/perInfo.html");
                ArmsUtils.startActivity(intent);
                break;
            }
        }
    }
}
