package com.zalnotra.room;

import android.content.Context;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.utils.TKUserUtil;

import java.util.ArrayList;
import java.util.List;

/** Settings the teacher's side writes into the users of the room. */
public class SetRoomInfor {

    /** Pen colours handed out in turn to the users who have none. */
    private static final String[] PEN_COLORS = {"#ED3E3A", "#2D9CF0", "#5AC951", "#FFB100", "#9E3DFF",
            "#FF7D00", "#00B8B0", "#E64EC1"};

    private static volatile SetRoomInfor instance;

    public static SetRoomInfor getInstance() {
        if (instance == null) {
            synchronized (SetRoomInfor.class) {
                if (instance == null) {
                    instance = new SetRoomInfor();
                }
            }
        }
        return instance;
    }

    /**
     * Gives a user without a "primaryColor" the next free colour of the palette; only one user sets
     * it (the user itself), so two clients do not race.
     */
    public void setUserPenColor(Context context, RoomUser user) {
        if (user == null || user.getProperties().containsKey("primaryColor") || !TKUserUtil.isMyself(user.getPeerId())) {
            return;
        }
        List<Object> used = new ArrayList<>();
        for (RoomUser u : TKRoomManager.getInstance().getUsers().values()) {
            used.add(u.getProperties().get("primaryColor"));
        }
        String color = PEN_COLORS[0];
        for (String c : PEN_COLORS) {
            if (!used.contains(c)) {
                color = c;
                break;
            }
        }
        TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "primaryColor", color);
    }

    /** When class begins, the students that do not publish yet go on stage with audio and video. */
    public void publishVideoAfterClass() {
        int onStage = 0;
        for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
            if (user.getPublishState() > 0) {
                onStage++;
            }
        }
        for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
            if (onStage >= RoomInfo.getInstance().getMaxVideo()) {
                break;
            }
            if (user.getRole() == 2 && user.getPublishState() == 0) {
                TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "publishstate", 3);
                onStage++;
            }
        }
    }

    /** In an audio-only room everyone that publishes video (2, 3) keeps only the audio (1). */
    public void closeVideoAfterOpenOnlyAudioRoom(boolean isAudioTeaching) {
        if (!isAudioTeaching || !TKUserUtil.mySelf_isTeacher()) {
            return;
        }
        for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
            if (user.getPublishState() == 2 || user.getPublishState() == 3) {
                TKRoomManager.getInstance().changeUserProperty(user.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "publishstate", 1);
            }
        }
    }
}
