/*
 * Dispatches a click by its action number to one classroom dialog, view or activity, passing the
 * clicked view along in most branches. Target and action are set once in the constructor, and each
 * click casts target to the type its branch expects, so a wrong pairing shows up as a
 * ClassCastException at click time. Numbers outside 10 to 18 fall to the default branch, which
 * treats the target as NewOnetoOneActivity and persists a flag.
 */
package app.click;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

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
 * The classroom's share of DialogClickListener, with the same action numbers (10-18, default).
 */
public final class ClassroomDialogClickListener implements View.OnClickListener {
    /**
     * Fixed for the listener's lifetime; it alone selects which of the ten branches runs.
     */
    public final int action;
    public final Object target;

    public ClassroomDialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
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
            // The only branch that ignores the clicked view; it always passes false.
            case 15:
                ((TKLiveChatQAContainer) target).onHideView(false);
                break;
            case 16:
                ((Mp3ControlView) target).stopMediaAndHide(v);
                break;
            case 17:
                OptimalNetworkDialog.dispatchCloseClick((OptimalNetworkDialog) target, v);
                break;
            case 18:
                ((TKVLiveNoticeDialog) target).dismissOnConfirm(v);
                break;
            // Every unlisted number, negatives and 0 included, lands here.
            default: {
                NewOnetoOneActivity activity = (NewOnetoOneActivity) target;
                // Hides the slide hint and stores slideTipGuideShown under slide_tip_guide. commit()
                // writes synchronously before onClick returns.
                activity.mRootHolder.tk_rlyt_slide.setVisibility(View.GONE);
                // The file name is used as spelled; any code reading slide_tip_guide must open
                // this same private file to see the stored value.
                SharedPreferences.Editor editor = activity.getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE).edit();
                // Stores the activity's current slideTipGuideShown value, not a fixed true, so the
                // saved flag is whatever the field held at click time.
                editor.putBoolean("slide_tip_guide", activity.slideTipGuideShown);
                editor.commit();
                break;
            }
        }
    }
}
