/*
 * Immutable video figures for one remote user from one engine report, built by AgoraStats. The
 * record holds the decoded frame size, the received bitrate, the decoder's output frame rate,
 * packet loss and active time, all copied unchanged.
 */
package com.av.xrtc.params;

/** Video receive figures of one remote user in one report. */
public class RemoteVideoStats {
    private final int uid;
    private final int width;
    private final int height;
    private final int receivedBitrate;
    private final int decoderOutputFrameRate;
    private final int packetLossRate;
    private final int totalActiveTime;

    /**
     * There are seven int arguments in a fixed order (uid, width, height, bitrate, frame rate,
     * loss, active time), so swapping width and height or two rates still compiles.
     */
    public RemoteVideoStats(int uid, int width, int height, int receivedBitrate, int decoderOutputFrameRate, int packetLossRate, int totalActiveTime) {
        this.uid = uid;
        this.width = width;
        this.height = height;
        this.receivedBitrate = receivedBitrate;
        this.decoderOutputFrameRate = decoderOutputFrameRate;
        this.packetLossRate = packetLossRate;
        this.totalActiveTime = totalActiveTime;
    }

    public int getUid() {
        return uid;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getReceivedBitrate() {
        return receivedBitrate;
    }

    public int getDecoderOutputFrameRate() {
        return decoderOutputFrameRate;
    }

    public int getPacketLossRate() {
        return packetLossRate;
    }

    public int getTotalActiveTime() {
        return totalActiveTime;
    }
}
