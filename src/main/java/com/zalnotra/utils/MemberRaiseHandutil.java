package com.zalnotra.utils;

import com.talmeno.utils.Tools;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;
import java.util.List;

/** The users with a raised hand (user property raisehand), for the teacher's list and counter. */
public class MemberRaiseHandutil {
    private static MemberRaiseHandutil instance;
    private final ArrayList<RoomUser> roomUsers = new ArrayList<>();

    public static MemberRaiseHandutil getInstance() {
        if (instance == null) {
            instance = new MemberRaiseHandutil();
        }
        return instance;
    }

    public ArrayList<RoomUser> getRoomUsers() {
        return roomUsers;
    }

    /** Rebuilds the list from the users now in the room. */
    public void initRaseHandList() {
        roomUsers.clear();
        for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
            if (isHandUp(user)) {
                roomUsers.add(user);
            }
        }
    }

    /** The raised hands, each as the room now has that user; users who left are dropped. */
    public List<RoomUser> getAllRaseHandList() {
        List<RoomUser> list = new ArrayList<>();
        for (RoomUser user : new ArrayList<>(roomUsers)) {
            RoomUser current = TKRoomManager.getInstance().getUser(user.getPeerId());
            if (current == null) {
                roomUsers.remove(user);
            } else if (!containsPeer(list, current.getPeerId())) {
                list.add(current);
            }
        }
        return list;
    }

    public void removeUser(RoomUser user) {
        for (int i = roomUsers.size() - 1; i >= 0; i--) {
            if (roomUsers.get(i).getPeerId().equals(user.getPeerId())) {
                roomUsers.remove(i);
            }
        }
    }

    /** The members with raised hands first, each part in its former order. */
    public static List<RoomUser> orderList(List<RoomUser> members) {
        List<RoomUser> up = new ArrayList<>();
        List<RoomUser> rest = new ArrayList<>();
        for (RoomUser user : members) {
            (isHandUp(user) ? up : rest).add(user);
        }
        up.addAll(rest);
        return up;
    }

    private static boolean isHandUp(RoomUser user) {
        return user.getProperties() != null && user.getProperties().containsKey("raisehand")
                && Tools.isTure(user.getProperties().get("raisehand"));
    }

    private static boolean containsPeer(List<RoomUser> list, String peerId) {
        for (RoomUser user : list) {
            if (user.getPeerId().equals(peerId)) {
                return true;
            }
        }
        return false;
    }
}
