/*
 * Handles an option click on a MedalDialog inside AchievementBVActivity. It clears DialogManager,
 * then opens AchievementDetailActivity for the medal held since construction.
 */
package app.ui.callback;

import android.content.Context;
import android.content.Intent;

import app.store.DialogManager;
import com.zendavo.chinese.http.model.MedalBean;
import com.zendavo.chinese.mvp.ui.activity.AchievementBVActivity;
import com.zendavo.chinese.mvp.ui.activity.AchievementDetailActivity;
import com.zendavo.chinese.mvp.ui.dialog.MedalDialog;

public final class BadgeDialogListener implements MedalDialog.OptionClickListener
{
    public final AchievementBVActivity activity;
    public final MedalBean bean;

    public BadgeDialogListener(AchievementBVActivity activity, MedalBean bean)
    {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public final void onOptionSelected(int choice) {
        DialogManager.getInstance().clear();

        int id = this.bean.getId();
        int i = AchievementBVActivity.DEFAULT_VALUE;
        Context context = this.activity;
        Intent detailIntent = new Intent(context, AchievementDetailActivity.class);
        detailIntent.putExtra("id", id);
        context.startActivity(detailIntent);
    }
}
