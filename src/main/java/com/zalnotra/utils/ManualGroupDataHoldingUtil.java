package com.zalnotra.utils;

import com.zalnotra.entity.ManualGroupingStudentBean;
import com.zalnotra.entity.ManualGroupingStudentDetailsBean;
import com.zalnotra.entity.RandomGroupingDetailsBean;

import java.util.List;

/**
 * What the grouping windows keep while they are closed or minimised, so they reopen as they were:
 * the manual grouping's two lists, the running discussion's groups and message, the discussion
 * switch (type, checked, row), and whether each window's discussion button reads "start".
 */
public class ManualGroupDataHoldingUtil {

    /** Groups of the manual grouping window (left list). */
    public static List<ManualGroupingStudentDetailsBean> manualGroupingLeftDataList;
    /** Students not yet in a group (right list). */
    public static List<ManualGroupingStudentBean> manualGroupingRightDataList;
    /** The groups of the running discussion. */
    public static List<RandomGroupingDetailsBean> ManualGroupDiscussioningData;
    /** The DivideIntoGroup data sent for the running discussion. */
    public static String ManualGroupDiscussioningSendServiceData;
    /** The teacher's discussion switch: -1 none, 0 discussing, 1 viewing. */
    public static int ManualGroupDiscussioningMTypeData = -1;
    public static boolean ManualGroupDiscussioningMCheckedServiceData = false;
    /** The row of the group the switch belongs to. */
    public static int ManualGroupDiscussioningMPositionSendServiceData = 0;
    public static boolean ManualButtonState = true;
    public static boolean randomButtonState = true;

    /** Forgets everything once grouping ends. */
    public static void clearManualGroup() {
        manualGroupingLeftDataList = null;
        manualGroupingRightDataList = null;
        ManualGroupDiscussioningData = null;
        ManualGroupDiscussioningSendServiceData = null;
        ManualGroupDiscussioningMTypeData = -1;
        ManualGroupDiscussioningMCheckedServiceData = false;
        ManualGroupDiscussioningMPositionSendServiceData = 0;
        ManualButtonState = true;
        randomButtonState = true;
    }
}
