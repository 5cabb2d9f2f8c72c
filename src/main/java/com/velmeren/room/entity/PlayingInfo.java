package com.velmeren.room.entity;

/**
 * Mute state of a played stream: whether its audio and its video are muted.
 */
public class PlayingInfo {

    private boolean enableMuteAudio;
    private boolean enableMuteVideo;

    public boolean isEnableMuteAudio() {
        return enableMuteAudio;
    }

    public PlayingInfo setEnableMuteAudio(boolean enableMuteAudio) {
        this.enableMuteAudio = enableMuteAudio;
        return this;
    }

    public boolean isEnableMuteVideo() {
        return enableMuteVideo;
    }

    public PlayingInfo setEnableMuteVideo(boolean enableMuteVideo) {
        this.enableMuteVideo = enableMuteVideo;
        return this;
    }
}
