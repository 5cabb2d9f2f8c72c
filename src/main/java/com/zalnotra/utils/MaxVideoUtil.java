package com.zalnotra.utils;

import com.velmeren.room.entity.RoomUser;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;

/**
 * The room's stage capacity (RoomInfo.getMaxVideo videos at once).
 */
public class MaxVideoUtil {

    /** Whether the stage is full, not counting the given user's own place on it. */
    public static boolean isAchieveMaxVideo(RoomUser user) {
        int onStage = 0;
        for (RoomUser u : RoomSession.getInstance().getUserPublishStateList()) {
            if (!u.getPeerId().equals(user.getPeerId())) {
                onStage++;
            }
        }
        return onStage >= RoomInfo.getInstance().getMaxVideo();
    }
}
