package com.zalnotra.utils;

import com.talmeno.tools.VersionJudgeUtil;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.room.RoomSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Who can be grouped: the students in the room whose client supports grouping. Students on an
 * older client are listed apart (they are told they can't take part); teachers and assistants are
 * not counted.
 */
public class GroupingNumsUtil {
    /** Most groups a grouping may have. */
    private static final int MAX_GROUPS = 16;

    private static List<RoomUser> canGroupingStudents = new ArrayList<>();
    private static List<RoomUser> lowVersionList = new ArrayList<>();
    private static List<RoomUser> auditStudents = new ArrayList<>();

    /** Sorts the room's members into the three lists. */
    public static void initData() {
        canGroupingStudents = new ArrayList<>();
        lowVersionList = new ArrayList<>();
        auditStudents = new ArrayList<>();
        for (RoomUser user : RoomSession.getInstance().getMemberList()) {
            if (!TKUserUtil.isStudent(user)) {
                auditStudents.add(user);
            } else if (VersionJudgeUtil.isNewVersion(user, "3")) {
                canGroupingStudents.add(user);
            } else {
                lowVersionList.add(user);
            }
        }
    }

    public static ArrayList<RoomUser> copyMemberList() {
        return new ArrayList<>(RoomSession.memberList);
    }

    public static List<RoomUser> canGroupingStudents() {
        initData();
        return canGroupingStudents;
    }

    public static List<RoomUser> canGroupingStudentLists() {
        return canGroupingStudents();
    }

    public static int canGroupingStudentNum() {
        return canGroupingStudents().size();
    }

    public static List<RoomUser> notCanGroupingStudentList() {
        initData();
        return lowVersionList;
    }

    public static List<RoomUser> getLowVersionList() {
        return notCanGroupingStudentList();
    }

    /** The members that are not students, left out of the head count. */
    public static List<RoomUser> auditStudentList() {
        initData();
        return auditStudents;
    }

    public static boolean studntCanGroup(String peerId) {
        for (RoomUser user : canGroupingStudents()) {
            if (user.getPeerId().equals(peerId)) {
                return true;
            }
        }
        return false;
    }

    /** Grouping needs at least two students who can be grouped. */
    public static boolean isCanGroup() {
        return canGroupingStudentNum() >= getMinGroupNums();
    }

    public static int getMinGroupNums() {
        return 2;
    }

    /** No more groups than students, and at most MAX_GROUPS. */
    public static int getMaxGroupNums() {
        return Math.max(getMinGroupNums(), Math.min(MAX_GROUPS, canGroupingStudentNum()));
    }
}
