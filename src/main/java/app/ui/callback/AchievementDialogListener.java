/*
 * Handles the two buttons of a MedalDialog shown over an AchievementBSActivity. Confirming opens
 * TestActivity, and choosing an option opens AchievementDetailActivity. Both paths clear
 * DialogManager before starting the next screen.
 */
package app.ui.callback;

import android.content.Intent;

import app.store.DialogManager;
import com.zendavo.chinese.mvp.ui.activity.AchievementBSActivity;
import com.zendavo.chinese.mvp.ui.activity.AchievementDetailActivity;
import com.zendavo.chinese.mvp.ui.activity.TestActivity;
import com.zendavo.chinese.mvp.ui.dialog.MedalDialog;

public final class AchievementDialogListener implements MedalDialog.OptionClickListener
{
    public final AchievementBSActivity activity;

    public AchievementDialogListener(AchievementBSActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        DialogManager.getInstance().clear();

        AchievementBSActivity activity = this.activity;
        activity.startActivity(new Intent(activity, TestActivity.class));
    }

    @Override
    public final void onOptionSelected(int selectedOption)
    {
        DialogManager.getInstance().clear();

        AchievementBSActivity activity = this.activity;
        Intent detailIntent = new Intent(activity, AchievementDetailActivity.class);
        // The selected option value is sent unchanged as the "id" extra. The dialog therefore has
        // to report the achievement id itself here.
        detailIntent.putExtra("id", selectedOption);
        activity.startActivity(detailIntent);
    }
}
