/*
 * Receives the outcome of the poster screen's permission request and records it on the activity.
 * The next confirm in PermissionConfirmAction then knows whether to request again or call
 * gotoPermission.
 */
package app.ui.callback;

import com.zendavo.chinese.mvp.ui.activity.AchievementPosterActivity;
import com.jess.arms.utils.PermissionUtil;

import java.util.List;

public final class PosterPermissionCallback implements PermissionUtil.RequestPermission
{
    public final AchievementPosterActivity activity;

    public PosterPermissionCallback(AchievementPosterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onRequestPermissionFailure(List<String> deniedPermissions) {
        // 1 makes the next confirm request again.
        this.activity.permissionRequestType = 1;
    }

    @Override
    public final void onRequestPermissionFailureWithAskNeverAgain(List<String> deniedPermissions) {
        // 2 makes the next confirm call gotoPermission, since the system prompt no longer appears
        // after never-ask-again.
        this.activity.permissionRequestType = 2;
    }

    @Override
    public final void onRequestPermissionSuccess() {
        AchievementPosterActivity activity = this.activity;
        // Set first, so the flag is already true while savePoster runs.
        activity.skipPermissionCheck = true;
        activity.savePoster();
    }
}
