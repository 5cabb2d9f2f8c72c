package com.zalnotra.utils;

import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.zalnotra.tools.Tools;

/** Hand-up state of the room's users. */
public class RaiseHandUtil {

    /** True when any user in the room has the raisehand property set to true. */
    public static boolean getRoomUserRaiseHand() {
        for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
            if (user != null && user.getProperties() != null && Tools.isTure(user.getProperties().get("raisehand"))) {
                return true;
            }
        }
        return false;
    }
}
