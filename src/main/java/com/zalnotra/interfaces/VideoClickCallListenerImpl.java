package com.zalnotra.interfaces;

import com.velmeren.room.entity.RoomUser;
import com.zalnotra.entity.Trophy;

import java.util.HashMap;

/** OnVideoClickCallbackListener that does nothing: a screen overrides the actions it handles. */
public abstract class VideoClickCallListenerImpl implements OnVideoClickCallbackListener {
    /** The screen is told which tile (index) the next actions are for. */
    public void setUserId(int index) {
    }

    @Override
    public void onAudioClick() {
    }

    @Override
    public void onAllResetClick() {
    }

    @Override
    public void onSingleResetClick() {
    }

    @Override
    public void onVideoChange(String peerId) {
    }

    @Override
    public void onVideoZoomChange(String peerId) {
    }

    @Override
    public void onSendGift(int index, Trophy trophy, HashMap<String, RoomUser> users, boolean isAll) {
    }
}
