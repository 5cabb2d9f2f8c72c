/*
 * Routes clicks on the photo settings screen to the activity's static cancel or finish handler,
 * chosen by the action number fixed at construction.
 */
package com.zalnotra.photoupload;

import android.view.View;

public final class PhotoSettingClickListener implements View.OnClickListener {
    /**
     * onCreate passes 0 for the cancel view and 1 for the finish view.
     */
    public final int action;
    public final PhotoSettingActivity activity;

    public PhotoSettingClickListener(PhotoSettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 0 cancels, any other action finishes
        switch (action) {
            case 0:
                PhotoSettingActivity.onCancelClick(activity, view);
                break;
            default:
                PhotoSettingActivity.onFinishClick(activity, view);
                break;
        }
    }
}
