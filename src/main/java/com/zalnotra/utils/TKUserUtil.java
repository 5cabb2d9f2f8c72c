/*
 * Answers questions about room users' roles and the local user's permissions, reading users and
 * the local user from TKRoomManager. Most roles have overloads that take a raw role code, a
 * RoomUser, or a peer id that is first resolved through getRoomUser; the mySelf_ variants test the
 * local user directly. The RoomUser and peer id overloads return false for a null user or for an
 * empty or unknown peer id.
 */
package com.zalnotra.utils;

import android.text.TextUtils;

import com.zalnotra.ui.activity.UserPropertyUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

// Role codes: 0 teacher, 1 assistant, 2 student, 4 patrol, 6 auditor, 27 parent, 98 spectator, -1 playback
public class TKUserUtil {

    /**
     * Every mySelf_ method and isMyself go through this on each call, so they read the local user
     * as TKRoomManager holds it at that moment.
     */
    public static RoomUser mySelf() {
        return TKRoomManager.getInstance().getMySelf();
    }

    /**
     * A missing giftnumber gives 0. A present value is turned into a string and parsed, so a
     * non-numeric value throws NumberFormatException.
     */
    public static long getGifNumber(RoomUser roomUser) {
        if (!roomUser.getProperties().containsKey("giftnumber")) {
            return 0;
        } else {
            return Long.parseLong(roomUser.getProperties().get("giftnumber").toString());
        }
    }

    /**
     * Scans all users in TKRoomManager in turn; TextUtils.equals also matches when both ids are
     * null. Returns null when nobody matches.
     */
    public static RoomUser getRoomUser(String peerId) {
        for (final RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
            if (TextUtils.equals(user.getPeerId(), peerId)) {
                return user;
            }
        }
        return null;
    }

    public static boolean isAssistant(int role) {
        return role == 1;
    }

    public static boolean isAssistant(RoomUser user) {
        if (user == null) {
            return false;
        }
        return user.getRole() == 1;
    }

    /**
     * A null or empty id, or one that no user has, returns false before the role is read; every
     * peer id overload below follows the same pattern.
     */
    public static boolean isAssistant(String peerId) {
        if (TextUtils.isEmpty(peerId)) return false;
        if (getRoomUser(peerId) == null) return false;
        return getRoomUser(peerId).getRole() == 1;
    }

    public static boolean isAuditors(int role) {
        return role == 6;
    }

    public static boolean isAuditors(RoomUser user) {
        if (user == null) {
            return false;
        }
        return user.getRole() == 6;
    }

    public static boolean isAuditors(String peerId) {
        if (TextUtils.isEmpty(peerId)) return false;
        if (getRoomUser(peerId) == null) return false;
        return getRoomUser(peerId).getRole() == 6;
    }

    /**
     * True only when userId equals the local peer id; a null userId matches only if that id is
     * also null.
     */
    public static boolean isMyself(String userId) {
        if (TextUtils.equals(mySelf().getPeerId(), userId)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isParent(int role) {
        return role == 27;
    }

    public static boolean isParent(RoomUser user) {
        if (user == null) {
            return false;
        }
        return user.getRole() == 27;
    }

    public static boolean isParent(String peerId) {
        if (TextUtils.isEmpty(peerId)) return false;
        if (getRoomUser(peerId) == null) return false;
        return getRoomUser(peerId).getRole() == 27;
    }

    public static boolean isPatrol(int role) {
        return role == 4;
    }

    public static boolean isPatrol(RoomUser user) {
        if (user == null) {
            return false;
        }
        return user.getRole() == 4;
    }

    public static boolean isPatrol(String peerId) {
        if (TextUtils.isEmpty(peerId)) return false;
        if (getRoomUser(peerId) == null) return false;
        return getRoomUser(peerId).getRole() == 4;
    }

    /**
     * Playback is role -1 and has only this RoomUser check and mySelf_isPlayback.
     */
    public static boolean isPlayBack(RoomUser user) {
        if (user == null) {
            return false;
        }
        return user.getRole() == -1;
    }

    public static boolean isSpectator(int role) {
        return role == 98;
    }

    public static boolean isSpectator(RoomUser user) {
        if (user == null) {
            return false;
        }
        return user.getRole() == 98;
    }

    public static boolean isSpectator(String peerId) {
        if (TextUtils.isEmpty(peerId)) return false;
        if (getRoomUser(peerId) == null) return false;
        return getRoomUser(peerId).getRole() == 98;
    }

    public static boolean isStudent(int role) {
        return role == 2;
    }

    public static boolean isStudent(RoomUser user) {
        if (user == null) {
            return false;
        }
        return user.getRole() == 2;
    }

    public static boolean isStudent(String peerId) {
        if (TextUtils.isEmpty(peerId)) return false;
        if (getRoomUser(peerId) == null) return false;
        return getRoomUser(peerId).getRole() == 2;
    }

    public static boolean isTeacher(int role) {
        return role == 0;
    }

    public static boolean isTeacher(RoomUser user) {
        if (user == null) {
            return false;
        }
        return user.getRole() == 0;
    }

    public static boolean isTeacher(String peerId) {
        if (TextUtils.isEmpty(peerId)) return false;
        if (getRoomUser(peerId) == null) return false;
        return getRoomUser(peerId).getRole() == 0;
    }

    /**
     * The key must exist in the local user's properties and UserPropertyUtil must report it true;
     * totalauthority below works the same way.
     */
    public static boolean mySelf_isCanDraw() {
        return mySelf().getProperties().containsKey("candraw") && UserPropertyUtil.isSelfPropertyTrue("candraw");
    }


    public static boolean mySelf_isTotalAuthority() {
        return mySelf().getProperties().containsKey("totalauthority") && UserPropertyUtil.isSelfPropertyTrue("totalauthority");
    }


    public static boolean mySelf_isAssistant() {
        return mySelf().getRole() == 1;
    }

    public static boolean mySelf_isAuditors() {
        return mySelf().getRole() == 6;
    }

    public static boolean mySelf_isParent() {
        return mySelf().getRole() == 27;
    }

    public static boolean mySelf_isPatrol() {
        return mySelf().getRole() == 4;
    }

    /**
     * Combines the parent (27) and patrol (4) checks; no other role passes.
     */
    public static boolean mySelf_isPatrolAndParent() {
        return mySelf_isParent() || mySelf_isPatrol();
    }

    public static boolean mySelf_isPlayback() {
        return mySelf().getRole() == -1;
    }

    public static boolean mySelf_isSpectator() {
        return mySelf().getRole() == 98;
    }

    public static boolean mySelf_isStudent() {
        return mySelf().getRole() == 2;
    }

    public static boolean mySelf_isTeacher() {
        return mySelf().getRole() == 0;
    }

    public static String mySelf_peerId() {
        return mySelf().getPeerId();
    }

    public static int mySelf_role() {
        return mySelf().getRole();
    }
}
