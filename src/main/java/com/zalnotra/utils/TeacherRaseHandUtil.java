/*
 * Sizes and shows the teacher's raise-hand control, using a screen width stored earlier by
 * initControlSize.
 */
package com.zalnotra.utils;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public class TeacherRaseHandUtil {

    public static int width1;


    /**
     * Shown only to the teacher when rtc_control_all is set, as a square whose side is 7.5% of
     * width1, so a width of 1280 gives 96. Without a prior initControlSize call the side is 0. The
     * view's layout params must be RelativeLayout.LayoutParams.
     */
    public static void initControlShow(boolean rtc_control_all, ConstraintLayout all_media_raise_hand_ll, TextView count) {
        if (TKUserUtil.mySelf_isTeacher() && rtc_control_all) {
            //教师 且 w 总开关开启
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) all_media_raise_hand_ll.getLayoutParams();
            int i = (int) (TeacherRaseHandUtil.width1 * 0.075);
            layoutParams1.width = i;
            layoutParams1.height = i;
            all_media_raise_hand_ll.setLayoutParams(layoutParams1);

            all_media_raise_hand_ll.setVisibility(View.VISIBLE);
            count.setText("" + MemberRaiseHandutil.getInstance().getRoomUsers().size());
        } else {
            all_media_raise_hand_ll.setVisibility(View.GONE);
        }
    }

    public static void initControlSize(int width) {
        TeacherRaseHandUtil.width1 = width;
    }
}
