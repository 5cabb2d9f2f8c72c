package com.zalnotra.utils;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * The teacher's list of users with a raised hand (the raisehand property), in the order the
 * hands went up; the member list shows those users first.
 */
public class MemberRaiseHandutil {

    private static volatile MemberRaiseHandutil instance;
    private final ArrayList<RoomUser> roomUsers = new ArrayList<>();

    public static MemberRaiseHandutil getInstance() {
        if (instance == null) {
            synchronized (MemberRaiseHandutil.class) {
                if (instance == null) {
                    instance = new MemberRaiseHandutil();
                }
            }
        }
        return instance;
    }

    /** The users with a raised hand; callers add to it when a hand goes up. */
    public ArrayList<RoomUser> getRoomUsers() {
        return roomUsers;
    }

    /** The same list, for the raise-hand popup's adapter. */
    public List<RoomUser> getAllRaseHandList() {
        return roomUsers;
    }

    public void removeUser(RoomUser user) {
        for (int i = roomUsers.size() - 1; i >= 0; i--) {
            if (roomUsers.get(i).getPeerId().equals(user.getPeerId())) {
                roomUsers.remove(i);
            }
        }
    }

    /** Rebuilds the list from the room's users after a rejoin. */
    public void initRaseHandList() {
        roomUsers.clear();
        for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
            if (Tools.isTure(user.getProperties().get("raisehand"))) {
                roomUsers.add(user);
            }
        }
    }

    /** The members with raised hands first, each part in its own order. */
    public static List<RoomUser> orderList(ArrayList<RoomUser> members) {
        List<RoomUser> raised = new ArrayList<>();
        List<RoomUser> others = new ArrayList<>();
        for (RoomUser user : members) {
            if (Tools.isTure(user.getProperties().get("raisehand"))) {
                raised.add(user);
            } else {
                others.add(user);
            }
        }
        raised.addAll(others);
        return raised;
    }
}
