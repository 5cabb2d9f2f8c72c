/*
 * One click listener for two buttons of the introduce login screen, chosen by actionId. 0 shows
 * the region-code picker, and any other number starts PlayMp4Activity with the intro video URL.
 */
package app.ui.callback;

import android.content.Intent;
import android.view.View;

import app.dialog.RegionCodeDialog;

import com.zendavo.chinese.mvp.ui.activity.LoginWithIntroduceActivity;
import com.zendavo.chinese.mvp.ui.activity.PlayMp4Activity;

public final class LoginIntroduceClickListener implements View.OnClickListener {
    public final int actionId;
    public final LoginWithIntroduceActivity activity;

    public LoginIntroduceClickListener(LoginWithIntroduceActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int i = this.actionId;
        LoginWithIntroduceActivity act = activity;
        switch (i) {
            case 0:
                // Sets the static selectedDialCode from the current region before showing the
                // picker. Being static, it is shared by every RegionCodeDialog.
                RegionCodeDialog.selectedDialCode = act.regionCode.getCode();
                // The second argument is only the tag the fragment is added under.
                act.regionAdapter.show(act.getSupportFragmentManager(), "选择国家或地区");
                break;
            default:
                // Taken from the activity's survey data when clicked, so the URL is current at the
                // time of the click.
                String url = act.introduceSurvey.getIntroduceVideoUrl();
                Intent intent = new Intent(act, PlayMp4Activity.class);
                intent.putExtra("Mp4_Url", url);
                intent.putExtra("E_Class", 100);
                act.startActivity(intent);
                break;
        }
    }
}
