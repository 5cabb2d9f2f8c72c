package com.zalnotra.interfaces;

import com.velmeren.room.entity.RoomUser;
import com.zalnotra.entity.Trophy;

import java.util.HashMap;

/** Actions picked on a video tile or in the member list. */
public interface OnVideoClickCallbackListener {
    void onAudioClick();

    void onAllResetClick();

    void onSingleResetClick();

    void onVideoChange(String peerId);

    void onVideoZoomChange(String peerId);

    /** index 0 for one user, 1 for several; isAll when it goes to the whole class. */
    void onSendGift(int index, Trophy trophy, HashMap<String, RoomUser> users, boolean isAll);
}
