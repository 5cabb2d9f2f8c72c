/* Stand-in for Agora RTC 3.x (not served; its native engine can't load here): connection state codes. */
package io.agora.rtc;

public class Constants {
    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTING = 2;
    public static final int CONNECTION_STATE_CONNECTED = 3;
    public static final int CONNECTION_STATE_FAILED = 5;

    public static final int USER_OFFLINE_QUIT = 0;
}
