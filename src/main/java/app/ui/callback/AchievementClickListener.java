/*
 * Routes a click to one of four actions on an AchievementBSActivity. The int code fixed at
 * construction picks the action, so one listener class can serve several views on that screen.
 */
package app.ui.callback;

import android.view.View;

import com.zendavo.chinese.mvp.ui.activity.AchievementBSActivity;

public final class AchievementClickListener implements View.OnClickListener
{
    public final AchievementBSActivity activity;
    public final int action;

    public AchievementClickListener(AchievementBSActivity activity, int kind)
    {
        this.action = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        AchievementBSActivity activity = this.activity;

        // Only codes 0, 1 and 2 are matched. Any other value, such as 3 or -1, falls to default
        // and opens the detail for the honor returned by getHonor4().
        switch (action) {
            case 0:
                AchievementBSActivity.requestWisdomAchievement(activity);
                break;

            case 1:
                int i = AchievementBSActivity.DEFAULT_ID;
                // Code 1 only shows a fixed message and opens no screen.
                activity.showMessage("\u8bf7\u7ee7\u7eed\u52a0\u6cb9\u5b66\u5b8c\u5f53\u524d\u5206\u518c~");
                break;

            case 2:
                // honorMedal must already be set on the activity, or getId() throws here.
                activity.openAchievementDetail(activity.honorMedal.getId());
                break;

            default:
                activity.openAchievementDetail(activity.achievement.getHonor4().getId());
                break;
        }
    }
}
