package com.velmeren.room;

/**
 * What a playback room tells its user: the recording's time span, the current time, the end,
 * a clear of everything shown, and the room JSON of the recording.
 */
public interface TKPlayBackManagerObserver {

    void onPlayBackDuration(long startTime, long endTime);

    void onPlayBackUpdateTime(long currentTime);

    void onPlayBackClearAll();

    void onPlayBackEnd();

    void onPlayBackRoomJson(int code, String roomJson);
}
