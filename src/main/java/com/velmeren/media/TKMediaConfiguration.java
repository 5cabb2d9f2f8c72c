/*
 * Holds one set of media settings as immutable values: codec choices, bandwidth limits, the video
 * format, the starting camera and the keep-resolution flag. Every field is final and set once in
 * the constructor, so a change means building a new configuration. TKMediaEngine reads it in its
 * constructor and turns the codecs, bandwidths, format and flag into its peer connection
 * parameters.
 */
package com.velmeren.media;

/**
 * The media engine's settings: audio and video codecs with their bandwidth (0 = no limit), the
 * local video format, the starting camera and whether to keep the resolution under load.
 */
public class TKMediaConfiguration {

    public enum NBMAudioCodec {
        OPUS, ISAC
    }

    public enum NBMVideoCodec {
        VP8, VP9, H264
    }

    public enum NBMCameraPosition {
        ANY, BACK, FRONT
    }

    /** Width, height, image format and frame rate of the local video. */
    public static class NBMVideoFormat {
        public final int width;
        public final int height;
        public final int imageFormat;
        /**
         * Kept as a double here, but the engine truncates it to an int, so 29.97 becomes 29.
         */
        public final double frameRate;

        public NBMVideoFormat(int width, int height, int imageFormat, double frameRate) {
            this.width = width;
            this.height = height;
            this.imageFormat = imageFormat;
            this.frameRate = frameRate;
        }
    }

    private final NBMAudioCodec audioCodec;
    private final int audioBandwidth;
    private final NBMVideoCodec videoCodec;
    private final int videoBandwidth;
    /**
     * The engine uses this as its peer connection video width, height and frame rate. It must not
     * be null when an engine is built from this configuration.
     */
    private final NBMVideoFormat receiverVideoFormat;
    private final NBMCameraPosition cameraPosition;
    /**
     * The engine negates this for CPU overuse detection, so true here switches detection off.
     */
    private final boolean maintainResolution;

    public TKMediaConfiguration(NBMAudioCodec audioCodec, int audioBandwidth, NBMVideoCodec videoCodec, int videoBandwidth,
                                NBMVideoFormat receiverVideoFormat, NBMCameraPosition cameraPosition, boolean maintainResolution) {
        this.audioCodec = audioCodec;
        this.audioBandwidth = audioBandwidth;
        this.videoCodec = videoCodec;
        this.videoBandwidth = videoBandwidth;
        this.receiverVideoFormat = receiverVideoFormat;
        this.cameraPosition = cameraPosition;
        this.maintainResolution = maintainResolution;
    }

    public NBMAudioCodec getAudioCodec() {
        return audioCodec;
    }

    public int getAudioBandwidth() {
        return audioBandwidth;
    }

    public NBMVideoCodec getVideoCodec() {
        return videoCodec;
    }

    public int getVideoBandwidth() {
        return videoBandwidth;
    }

    public NBMVideoFormat getReceiverVideoFormat() {
        return receiverVideoFormat;
    }

    public NBMCameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public boolean isMaintainResolution() {
        return maintainResolution;
    }
}
