/*
 * Immutable audio figures for one remote user from one engine report, built by AgoraStats. uid
 * ties the figures to that user, and the other values are copied unchanged from the engine.
 */
package com.av.xrtc.params;

/** Audio receive figures of one remote user in one report. */
public class RemoteAudioStats {
    private final int uid;
    private final int networkTransportDelay;
    private final int audioLossRate;
    private final int receivedBitrate;
    private final int totalActiveTime;

    /**
     * Argument order is uid, transport delay, loss rate, received bitrate, total active time. All
     * are ints, so a mix-up is not caught at compile time.
     */
    public RemoteAudioStats(int uid, int networkTransportDelay, int audioLossRate, int receivedBitrate, int totalActiveTime) {
        this.uid = uid;
        this.networkTransportDelay = networkTransportDelay;
        this.audioLossRate = audioLossRate;
        this.receivedBitrate = receivedBitrate;
        this.totalActiveTime = totalActiveTime;
    }

    public int getUid() {
        return uid;
    }

    public int getNetworkTransportDelay() {
        return networkTransportDelay;
    }

    public int getAudioLossRate() {
        return audioLossRate;
    }

    public int getReceivedBitrate() {
        return receivedBitrate;
    }

    public int getTotalActiveTime() {
        return totalActiveTime;
    }
}
