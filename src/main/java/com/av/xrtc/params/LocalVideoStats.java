/*
 * Immutable figures for the local video from one engine report, filled by AgoraStats. The sent
 * values describe what left the device. The encoded values describe what the encoder produced,
 * including the frame width and height.
 */
package com.av.xrtc.params;

/** Local video send figures of one report. */
public class LocalVideoStats {
    private final int sentBitrate;
    private final int sentFrameRate;
    private final int encodedBitrate;
    private final int encodedFrameWidth;
    private final int encodedFrameHeight;

    /**
     * Five ints follow in a row, so a swapped argument still compiles; callers must keep this
     * exact order.
     */
    public LocalVideoStats(int sentBitrate, int sentFrameRate, int encodedBitrate, int encodedFrameWidth, int encodedFrameHeight) {
        this.sentBitrate = sentBitrate;
        this.sentFrameRate = sentFrameRate;
        this.encodedBitrate = encodedBitrate;
        this.encodedFrameWidth = encodedFrameWidth;
        this.encodedFrameHeight = encodedFrameHeight;
    }

    public int getSentBitrate() {
        return sentBitrate;
    }

    public int getSentFrameRate() {
        return sentFrameRate;
    }

    public int getEncodedBitrate() {
        return encodedBitrate;
    }

    public int getEncodedFrameWidth() {
        return encodedFrameWidth;
    }

    public int getEncodedFrameHeight() {
        return encodedFrameHeight;
    }
}
