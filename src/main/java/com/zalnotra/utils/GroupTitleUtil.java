package com.zalnotra.utils;

import android.app.Activity;
import android.view.View;

import com.zalnotra.R;
import com.zalnotra.ui.view.ClassRoomTitleBarView;

/** Shows in the title bar the group this user discusses in. */
public class GroupTitleUtil {

    public static void setTitle(Activity activity, boolean show, int groupNum) {
        if (ClassRoomTitleBarView.ll_group_discussing == null) {
            return;
        }
        ClassRoomTitleBarView.ll_group_discussing.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            ClassRoomTitleBarView.tv_group_discussing.setText(activity.getString(R.string.group_discussing, String.valueOf(groupNum)));
        }
    }

    /** A playback shows the title the same way. */
    public static void setPlayBackTitle(Activity activity, boolean show, int groupNum) {
        setTitle(activity, show, groupNum);
    }
}
