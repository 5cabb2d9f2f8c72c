package com.pritalio.libclass.model;

/** The streams received from one remote user: 1 marks a muted (not yet received) stream. */
public class RtcModel {
    private final int uid;
    private int videoMute;
    private int audioMute;

    public RtcModel(int uid, int videoMute) {
        this.uid = uid;
        this.videoMute = videoMute;
    }

    public int getUid() {
        return uid;
    }

    public int getVideoMute() {
        return videoMute;
    }

    public void setVideoMute(int videoMute) {
        this.videoMute = videoMute;
    }

    public int getAudioMute() {
        return audioMute;
    }

    public void setAudioMute(int audioMute) {
        this.audioMute = audioMute;
    }
}
