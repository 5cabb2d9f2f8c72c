package com.zalnotra.utils;

import com.velmeren.room.entity.RoomUser;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;

/** Whether the stage is full: as many users publish, besides the given one, as the room's video limit. */
public class MaxVideoUtil {

    public static boolean isAchieveMaxVideo(RoomUser user) {
        int onStage = 0;
        for (RoomUser u : RoomSession.getInstance().getUserPublishStateList()) {
            if (user == null || !u.getPeerId().equals(user.getPeerId())) {
                onStage++;
            }
        }
        return onStage >= RoomInfo.getInstance().getMaxVideo();
    }
}
