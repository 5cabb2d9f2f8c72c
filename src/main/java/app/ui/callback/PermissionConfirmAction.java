/*
 * Runs when the user confirms a permission-explanation CommonDialog. It dismisses the dialog, then
 * asks for the permissions again or calls gotoPermission. Kind 0 targets
 * AchievementPosterActivity, kind 1 CourseActivity, and any other value PlayMp4Activity. The
 * activity passed in must match, since each branch casts it. Each branch reads a state int kept by
 * its activity: 0 or 1 requests again, 2 calls gotoPermission, and any other value stops after
 * dismissing.
 */
package app.ui.callback;

import com.zendavo.chinese.mvp.ui.activity.AchievementPosterActivity;
import com.zendavo.chinese.mvp.ui.activity.CourseActivity;
import com.zendavo.chinese.mvp.ui.activity.PlayMp4Activity;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import com.zalnotra.tools.PermissionUtil;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.utils.ArmsUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import listener.OptionClickListener;

public final class PermissionConfirmAction implements OptionClickListener
{
    /**
     * Permission names forwarded as they are to whichever request call the branch makes.
     */
    public final String[] permissions;
    public final CommonDialog dialog;
    public final BaseActivity activity;
    public final int kind;

    public PermissionConfirmAction(BaseActivity baseActivity, CommonDialog commonDialog, String[] permissions, int kind)
    {
        this.kind = kind;
        this.activity = baseActivity;
        this.dialog = commonDialog;
        this.permissions = permissions;
    }

    @Override // listener.OptionClickListener
    public final void onConfirm() {
        int kind = this.kind;
        String[] permissions = this.permissions;
        CommonDialog dialog = this.dialog;
        BaseActivity baseActivity = this.activity;

        switch (kind)
        {
            case 0:
                AchievementPosterActivity posterActivity = (AchievementPosterActivity) baseActivity;
                dialog.dismiss();

                // PosterPermissionCallback sets this value: 1 after a plain denial, 2 after a
                // denial with never-ask-again.
                switch (posterActivity.permissionRequestType) {
                    case 0:
                    case 1:
                        // Requests through RxPermissions with the app component's error handler.
                        // The outcome arrives in PosterPermissionCallback, which updates
                        // permissionRequestType or saves the poster.
                        com.jess.arms.utils.PermissionUtil.requestPermission(new PosterPermissionCallback(posterActivity),
                                new RxPermissions(posterActivity),
                                ArmsUtils.obtainAppComponentFromContext(posterActivity).rxErrorHandler(), permissions);
                        return;
                    case 2:
                        PermissionUtil.gotoPermission(posterActivity);
                        return;
                    default:
                        // Any other request type only closes the dialog.
                        return;
                }

            case 1:
                CourseActivity courseActivity = (CourseActivity) baseActivity;
                int j = CourseActivity.INITIAL_VALUE;
                dialog.dismiss();
                // Same choice as the poster branch: 1 requests again, 2 calls gotoPermission, and
                // other non-zero values stop after dismissing.
                int permXmSdk = courseActivity.permissionState;
                if (permXmSdk != 0) {
                    if (permXmSdk == 1) {
                        courseActivity.requestPermissions(permissions);
                        return;
                    } else if (permXmSdk == 2) {
                        PermissionUtil.gotoPermission(courseActivity);
                        return;
                    } else {
                        return;
                    }
                }
                // State 0 reaches this line and requests, just as state 1 does.
                courseActivity.requestPermissions(permissions);
                return;

            default:
                PlayMp4Activity playMp4Activity = (PlayMp4Activity) baseActivity;
                String cacheDir = PlayMp4Activity.VIDEO_CACHE_DIR;
                dialog.dismiss();
                // Same pattern for the video screen, which goes through requestStoragePermission.
                int state = playMp4Activity.permissionState;
                if (state != 0) {
                    if (state == 1) {
                        playMp4Activity.requestStoragePermission(permissions);
                    } else if (state == 2) {
                        PermissionUtil.gotoPermission(playMp4Activity);
                    }

                } else {
                    playMp4Activity.requestStoragePermission(permissions);
                }
        }
    }
}
