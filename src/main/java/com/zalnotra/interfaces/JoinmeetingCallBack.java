package com.zalnotra.interfaces;

/** Told how joining a room went: 0 joined, otherwise the room's error code. */
public interface JoinmeetingCallBack {
    void callBack(int code);
}
