/*
 * Switches off the media of other non-teacher users for a speed mode and later switches it back.
 * openSpeedModeStatus records users from RoomSession.playingList whose publish state is 2 or 3 and
 * pushes them to 4 or 1. changeVideoChangeUser adds further users to that record.
 * closeSpeedModeStatus pushes 4 back to 2 and 1 back to 3, then empties the record. The static
 * closeVidePeopleList is the state these calls share, so closing undoes only what earlier calls
 * recorded. isShowSpeedPop decides from CPU load, packet loss and a stored preference whether to
 * offer the mode.
 */
package com.zalnotra.utils;

import com.velmeren.room.TKRoomManager;
import android.content.Context;

import com.zalnotra.room.RoomSession;
import com.velmeren.room.entity.RoomUser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SpeedModeUtil {
    /**
     * Users whose state speed mode changed. Each open or change-status call replaces it,
     * closeSpeedModeStatus drains it, and changeVideoChangeUser expects it to be built already.
     */
    public static List<RoomUser> closeVidePeopleList;

    /**
     * Collects users from playingList whose role is not 0 (teacher) and who are not the local user.
     * During a group discussion it then drops the users returned by getExceptMyGroupIdUsers. The
     * previous list is replaced.
     */
    public static List<RoomUser> changeSpeedModeStatus() {
        RoomSession.getInstance().getPlatformMemberList();
        List<RoomUser> userList = RoomSession.playingList;
        if (closeVidePeopleList != null) {
            closeVidePeopleList = null;
        }
        closeVidePeopleList = new ArrayList<>();
        for (int i = 0; i < userList.size(); i++) {
            RoomUser roomUser = userList.get(i);
            if ((roomUser.getRole() != 0) && !TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId())) {
                closeVidePeopleList.add(roomUser);
            }
        }

        // 分组讨论中，过滤所在组的人员
        if (StartGroupingDataUtil.isDiscussioning) {
            List<RoomUser> needRemoveList = StartGroupingDataUtil.getExceptMyGroupIdUsers();
            closeVidePeopleList.removeAll(needRemoveList);
        }
        return closeVidePeopleList;
    }


    public static void openSpeedModeStatus() {
        List<RoomUser> userList = RoomSession.playingList;
        if (closeVidePeopleList != null) {
            closeVidePeopleList = null;
        }
        closeVidePeopleList = new ArrayList<>();
        for (int i = 0; i < userList.size(); i++) {
            RoomUser roomUser = userList.get(i);
            // Only users in publish state 2 or 3 are recorded, so users in other states are
            // neither changed now nor restored later.
            if ((roomUser.getRole() != 0) && !TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId()) &&
                    (roomUser.getPublishState() == 2 || roomUser.getPublishState() == 3)) {
                closeVidePeopleList.add(roomUser);
            }
        }

        for (int j = 0; j < closeVidePeopleList.size(); j++) {
            RoomUser roomUser = closeVidePeopleList.get(j);
            if (roomUser.getPublishState() == 2) {//close close_audio
                DoubleShotUtils.getInstance().pushNewState(roomUser, TKUserUtil.mySelf().getPeerId(), 4);
            } else if (roomUser.getPublishState() == 3) {//close close_video
                DoubleShotUtils.getInstance().pushNewState(roomUser, TKUserUtil.mySelf().getPeerId(), 1);
            }
        }
    }

    /**
     * Looks the user up in playingList and records them once, so closeSpeedModeStatus will restore
     * them; an unknown id adds nothing.
     */
    public static void changeVideoChangeUser(String userId, int type) {
        RoomUser roomUser = getChangeVideoUser(userId);
        if (roomUser != null) {
            if (!closeVidePeopleList.contains(roomUser)) {
                closeVidePeopleList.add(roomUser);
            }
        }

    }

    public static void closeSpeedModeStatus() {
        if (closeVidePeopleList == null || closeVidePeopleList.size() == 0) {
            return;
        }
        // Removing index i and stepping i back keeps i at 0, so each entry is handled once and the
        // list ends empty. Entries in a state other than 4 or 1 are removed without a push.
        for (int i = 0; i < closeVidePeopleList.size(); i++) {
            RoomUser roomUser = closeVidePeopleList.get(i);
            if (roomUser.getPublishState() == 4) {//open close_audio
                DoubleShotUtils.getInstance().pushNewState(roomUser, TKUserUtil.mySelf().getPeerId(), 2);
            } else if (roomUser.getPublishState() == 1) {//open close_video
                DoubleShotUtils.getInstance().pushNewState(roomUser, TKUserUtil.mySelf().getPeerId(), 3);
            }
            closeVidePeopleList.remove(i);
            i--;
        }
    }

    /**
     * Returns the last user in playingList with this peer id, or null if none matches.
     */
    private static RoomUser getChangeVideoUser(String userId) {
        List<RoomUser> userList = RoomSession.playingList;
        RoomUser roomUser = null;
        for (int i = 0; i < userList.size(); i++) {
            RoomUser user = userList.get(i);
            if (user.getPeerId().equals(userId)) {
                roomUser = user;
            }
        }
        return roomUser;
    }

    /**
     * Returns true at once when CPU use is under 80% and the loss ratio is at most 0.12; otherwise
     * it returns true only when the stored speedmode preference is true.
     */
    public static boolean isShowSpeedPop(Context context, long tota, long lost) {
        //丢包系数= （已丢包数目/应该传送到的包总数）×100%
        double packetsLost = packetsLost(tota, lost);
        int usedPercentValue = CpuStatUtil.getUsedPercentValue(context);
        if (usedPercentValue < 80 && !(packetsLost > 0.12)) {
            //直接弹框询问
            return true;
        } else {
            boolean isShowSpeedPop = SharePreferenceUtil.getBoolean(context, "speedmode", false);
            if (isShowSpeedPop) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns lost/total as a fraction rather than a percentage, rounded half-up to two decimals,
     * and returns 0 when either count is 0. For example, 125 of 1000 gives 0.125, which rounds to
     * 0.13 and exceeds 0.12 in isShowSpeedPop; 115 of 1000 rounds to 0.12 and does not.
     */
    public static double packetsLost(long total, long lost) {
        //已丢包数目/应该传送到的包总数 * 100 % 后保留2位小数
        if ((total != 0) && (lost != 0)) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(total));
            BigDecimal bigDecimalSub = new BigDecimal(Double.toString(lost));
            double round = bigDecimalSub.divide(bigDecimal, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
            return round;
        } else {
            return 0;
        }


    }

}
