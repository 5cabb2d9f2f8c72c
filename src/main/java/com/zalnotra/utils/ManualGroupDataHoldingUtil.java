package com.zalnotra.utils;

import com.zalnotra.entity.ManualGroupingStudentBean;
import com.zalnotra.entity.ManualGroupingStudentDetailsBean;
import com.zalnotra.entity.RandomGroupingDetailsBean;

import java.util.List;

/**
 * Keeps the grouping windows' state while they are closed or minimised: the manual lists (groups on
 * the left, students on the right), the groups under discussion with the message sent for them,
 * the discussion button states and the group the teacher discusses in or views.
 */
public class ManualGroupDataHoldingUtil {
    public static List<ManualGroupingStudentDetailsBean> manualGroupingLeftDataList;
    public static List<ManualGroupingStudentBean> manualGroupingRightDataList;
    public static List<RandomGroupingDetailsBean> ManualGroupDiscussioningData;
    public static String ManualGroupDiscussioningSendServiceData;
    /** True while the manual window's button reads "start discussion". */
    public static boolean ManualButtonState = true;
    /** True while the random window's button reads "start discussion". */
    public static boolean randomButtonState = true;
    /** 1 viewing, 0 discussing, -1 neither. */
    public static int ManualGroupDiscussioningMTypeData = -1;
    public static boolean ManualGroupDiscussioningMCheckedServiceData;
    public static int ManualGroupDiscussioningMPositionSendServiceData = -1;

    public static void clearManualGroup() {
        manualGroupingLeftDataList = null;
        manualGroupingRightDataList = null;
        ManualGroupDiscussioningData = null;
        ManualGroupDiscussioningSendServiceData = null;
        ManualButtonState = true;
        randomButtonState = true;
        ManualGroupDiscussioningMTypeData = -1;
        ManualGroupDiscussioningMCheckedServiceData = false;
        ManualGroupDiscussioningMPositionSendServiceData = -1;
    }
}
