/*
 * Finds students who were placed in groups but are no longer among those GroupingNumsUtil reports
 * as groupable.
 */
package com.zalnotra.utils;

import com.zalnotra.entity.RandomGroupingDetailsBean;
import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;
import java.util.List;

public class StudentExitAndEnterDataUtil {


    /**
     * Collects every grouped user id, then removes the ids of all current groupable students; what
     * is left are ids that have left. An id listed in two groups stays twice.
     */
    private static List<String> exitStuList(List<RandomGroupingDetailsBean> groups, boolean isPresetGrouping) {
        List<RoomUser> canGroupingStudents = GroupingNumsUtil.canGroupingStudents();
        List<String> oldPeerId = new ArrayList<>();

        for (int i = 0; i < groups.size(); i++) {
            for (int j = 0; j < groups.get(i).getStudentData().size(); j++) {
                String peerId = groups.get(i).getStudentData().get(j).getUserId();
                oldPeerId.add(peerId);
            }
        }

        List<String> newPeerId = new ArrayList<>();
        for (int i = 0; i < canGroupingStudents.size(); i++) {
            newPeerId.add(canGroupingStudents.get(i).getPeerId());
        }

        List<String> exitStuId = oldPeerId;
        exitStuId.removeAll(newPeerId);
        return exitStuId;


    }

}
