package com.velmeren.room;

/**
 * Playback control of a recorded room (joined with joinPlayBackRoom): seek and resume,
 * handed on to the room manager.
 */
public class TKPlayBackManager {

    private static volatile TKPlayBackManager instance;

    public static TKPlayBackManager getInstance() {
        if (instance == null) {
            synchronized (TKPlayBackManager.class) {
                if (instance == null) {
                    instance = new TKPlayBackManager();
                }
            }
        }
        return instance;
    }

    public void seekPlayback(long position) {
        TKRoomManagerImpl.getInstance().seekPlayback(position);
    }

    public void resumePlayBack() {
        TKRoomManagerImpl.getInstance().resumePlayBack();
    }
}
