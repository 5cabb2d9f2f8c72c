/*
 * Handles two buttons on the introduce login screen. actionId 0 opens the region-code picker. Any
 * other value plays the intro video in PlayMp4Activity.
 */
package app.ui.callback;

import android.content.Intent;
import android.view.View;

import app.dialog.RegionCodeDialog;

import com.zendavo.chinese.mvp.ui.activity.LoginWithIntroduceActivity;
import com.zendavo.chinese.mvp.ui.activity.PlayMp4Activity;

public final class LoginIntroduceClickHandler implements View.OnClickListener {
    public final int actionId;
    public final LoginWithIntroduceActivity activity;

    public LoginIntroduceClickHandler(LoginWithIntroduceActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int i = this.actionId;
        LoginWithIntroduceActivity act = activity;
        switch (i) {
            case 0:
                // The current region's code is written into RegionCodeDialog's static field before
                // the picker is shown. Being static, it is shared with every other user of that
                // dialog class.
                RegionCodeDialog.selectedDialCode = act.regionCode.getCode();
                // The Chinese text is only the fragment tag that the picker is added under.
                act.regionAdapter.show(act.getSupportFragmentManager(), "选择国家或地区");
                break;
            default:
                // The video URL comes from the survey data on the activity and is passed as the
                // Mp4_Url extra.
                String url = act.introduceSurvey.getIntroduceVideoUrl();
                Intent intent = new Intent(act, PlayMp4Activity.class);
                intent.putExtra("Mp4_Url", url);
                intent.putExtra("E_Class", 100);
                act.startActivity(intent);
                break;
        }
    }
}
