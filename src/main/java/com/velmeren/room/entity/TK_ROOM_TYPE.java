package com.velmeren.room.entity;

/**
 * Room types: 0 one to one, 1 small class, 3 large class, 4 live; 10 and above are IM classes,
 * whose messages go through the IM transport.
 */
public class TK_ROOM_TYPE {

    public static boolean isIMClass(int roomType) {
        return roomType >= 10;
    }

    public static boolean isSmallClass(int roomType) {
        return roomType == 0 || roomType == 1;
    }
}
