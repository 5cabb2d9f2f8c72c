package com.velmeren.signaling;

/**
 * What a signaling connection tells the room. type names the connection
 * (SignalConnection.SIGNALCONNECTION_VELMEREN or SIGNALCONNECTION_IM).
 */
public interface RoomListener {

    void onRoomConnected(String type);

    void onRoomDisconnected(String reason, String type);

    void onRoomConnectionLost(String type);

    void onRoomReconnectAttempt(Object[] args, String type);

    void onRoomConnectionError(Object[] args, String type, String event);

    /** A server event (participantJoined, pubMsg, ...); isRemote is true when it came through IM. */
    void onRoomNotification(String event, Object[] args, String type, boolean isRemote);

    /** The ack of an emitted event, with the callback object and the user argument of the emit. */
    void onRoomResponse(String event, Object[] args, Object callback, Object userArg, String type);

    void onRoomLeave(String roomId);

    void onRoomIMConnected();
}
