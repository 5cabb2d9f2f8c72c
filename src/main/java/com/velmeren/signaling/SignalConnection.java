/*
 * Defines the contract that each signaling transport implements, and adds final wrappers that fix
 * how initialisation, sending and full disconnection go through the abstract hooks. The static
 * cacheMap is shared by every subclass and instance, so clearing it in one place affects every
 * connection that reads it.
 */
package com.velmeren.signaling;

import android.content.Context;

import com.velmeren.signaling.entity.CacheMap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class SignalConnection<T extends SignalingParams> {
    public static final String SIGNALCONNECTION_IM = "signalConnection_im";
    public static final String SIGNALCONNECTION_VELMEREN = "signalConnection_velmeRen";
    public static final CacheMap<String, String> cacheMap = new CacheMap<>();

    public boolean isUseIM = false;

    public abstract void close();

    public abstract void connect();

    public abstract boolean connected();

    public abstract void destory();

    public abstract void disconnect();

    public abstract String getConnectionType();

    public abstract void getGroupOnlineMemberCount(OnlineMemberCountCallback onlineMemberCountCallback);

    public abstract void init(Context context, T t, RoomListener roomListener);

    public final void initConnection(Context context, T t, RoomListener roomListener) {
        // Calls init only while not connected, so re-initialising a live connection does nothing
        // and its existing settings stay.
        if (connected()) {
            return;
        }
        init(context, t, roomListener);
    }

    public void setIsUseIM(boolean isUseIM) {
        this.isUseIM = isUseIM;
    }

    public abstract void sendMessageToConnection(String event, Object callback, Object... args);

    public final void sendMessage(String event, Object callback, Object... args) {
        sendMessageToConnection(event, callback, args);
    }

    public final void disAllConnect() {
        // Empties the shared cache before disconnecting, so message ids seen earlier are no longer
        // recognised after the next connection.
        if (cacheMap != null) {
            cacheMap.clear();
        }
        disconnect();
    }

    public interface OnlineMemberCountCallback {
        void callback(int count);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SIGNALCONNECTION {
    }
}
