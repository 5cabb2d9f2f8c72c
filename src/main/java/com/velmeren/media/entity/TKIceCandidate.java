package com.velmeren.media.entity;

/**
 * An ICE candidate as the room signals it: the candidate line and its m-line.
 */
public class TKIceCandidate {

    public final String sdp;
    public final String sdpMid;
    public final int sdpLineIndex;

    public TKIceCandidate(String sdp, String sdpMid, int sdpLineIndex) {
        this.sdp = sdp;
        this.sdpMid = sdpMid;
        this.sdpLineIndex = sdpLineIndex;
    }
}
