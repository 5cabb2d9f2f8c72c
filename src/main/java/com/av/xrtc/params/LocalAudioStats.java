/*
 * Immutable value built from one engine report by AgoraStats, holding the sample rate and bitrate
 * that the engine reports as sent.
 */
package com.av.xrtc.params;

/** Local audio send figures of one report. */
public class LocalAudioStats {
    private final int sentSampleRate;
    private final int sentBitrate;

    public LocalAudioStats(int sentSampleRate, int sentBitrate) {
        this.sentSampleRate = sentSampleRate;
        this.sentBitrate = sentBitrate;
    }

    public int getSentSampleRate() {
        return sentSampleRate;
    }

    public int getSentBitrate() {
        return sentBitrate;
    }
}
