/*
 * Routes taps on the achievement screen by the type fixed at construction. Type 0 shows an
 * encouragement toast, 1 opens the wisdom medal's detail, 2 requests the honor achievement, and 3
 * opens the detail for honor3. Any other value smooth-scrolls the page back to the top.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;

public       final class AchievementBSClickListener implements View.OnClickListener {
    public final int type;

    public final AchievementBSActivity activity;

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0: {
                int unused = AchievementBSActivity.DEFAULT_ID;
                activity.showMessage("请继续加油学完当前分册~");
                break;
            }
            case 1: {
                activity.openAchievementDetail(activity.wisdomMedal.getId());
                break;
            }
            case 2: {
                AchievementBSActivity.requestHonorAchievement(activity);
                break;
            }
            case 3: {
                activity.openAchievementDetail(activity.achievement.getHonor3().getId());
                break;
            }
            default: {
                activity.nsvAchievement.smoothScrollTo(0, 0);
                break;
            }
        }
    }

    /**
     * Both fields are final, so each instance always handles one kind of tap on one activity.
     */
    public AchievementBSClickListener(AchievementBSActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
}
