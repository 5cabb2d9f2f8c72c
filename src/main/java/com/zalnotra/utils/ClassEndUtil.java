package com.zalnotra.utils;

import com.zalnotra.room.RoomInfo;

/**
 * The timed class end: how far the room's end time is from the server's time.
 */
public class ClassEndUtil {

    /**
     * Seconds from serviceTime (the server's clock, in seconds) to the room's end time; 0 at the
     * end, negative once it has passed.
     */
    public static long distanceClassEndTime(long serviceTime) {
        return RoomInfo.getInstance().getEndtime() - serviceTime;
    }
}
