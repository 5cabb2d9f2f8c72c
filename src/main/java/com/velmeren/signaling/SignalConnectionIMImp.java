/*
 * Follows the SignalConnection contract with empty bodies. init must come first: it stores the
 * params and the listener, and connect can only report through that listener. After destory the
 * listener is null, so later connects report nothing; close, disconnect and sends do nothing at
 * any stage.
 */
package com.velmeren.signaling;

import android.content.Context;

/**
 * The IM transport of IM-class rooms. It needs an IM service, which this build has none of: it
 * never connects, reports that as a connection error, and sends nothing.
 */
public class SignalConnectionIMImp extends SignalConnection<SignalConnectionIMImp.Params> {

    private RoomListener listener;
    private Params params;

    @Override
    public void init(Context context, Params params, RoomListener roomListener) {
        this.params = params;
        this.listener = roomListener;
    }

    @Override
    public void connect() {
        if (listener != null) {
            // The reason travels as the single element of args, tagged with the IM type and the
            // connect_error event, which lets the listener tell this failure apart from the other
            // connection's.
            listener.onRoomConnectionError(new Object[]{"no IM service"}, SIGNALCONNECTION_IM, "connect_error");
        }
    }

    @Override
    public boolean connected() {
        // Always false, even after connect, since nothing is ever opened.
        return false;
    }

    @Override
    public void close() {
    }

    @Override
    public void destory() {
        listener = null;
    }

    @Override
    public void disconnect() {
    }

    @Override
    public String getConnectionType() {
        return SIGNALCONNECTION_IM;
    }

    @Override
    public void getGroupOnlineMemberCount(OnlineMemberCountCallback onlineMemberCountCallback) {
        if (onlineMemberCountCallback != null) {
            // Answers at once on the caller's thread with a count of 0 instead of leaving the
            // callback waiting.
            onlineMemberCountCallback.callback(0);
        }
    }

    @Override
    public void sendMessageToConnection(String event, Object callback, Object... args) {
    }

    /** IM login and the room identity of this user. */
    public static class Params extends SignalingParams {
        /**
         * None of these fields is read in this class; they are package-visible, final and set only
         * by the constructor.
         */
        final String loginAccount;
        final String groupId;
        final String appId;
        final String userSign;
        final String roomId;
        final String peerId;
        final long differenceTime;
        final int role;
        final String nickname;

        public Params(String loginAccount, String groupId, String appId, String userSign, String roomId,
                      String peerId, long differenceTime, int role, String nickname) {
            this.loginAccount = loginAccount;
            this.groupId = groupId;
            this.appId = appId;
            this.userSign = userSign;
            this.roomId = roomId;
            this.peerId = peerId;
            this.differenceTime = differenceTime;
            this.role = role;
            this.nickname = nickname;
        }
    }
}
