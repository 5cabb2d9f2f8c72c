package com.velmeren.room;

/**
 * Where the room's reports (device detection and other "black box" data) are posted: the
 * http(s)://host:port of the room server, set when a room is joined.
 */
public class TKSendBlackBox {

    public static volatile String hostUrl;
}
