/*
 * Carries one block of PCM audio together with its sample count, sample width, channel count and
 * sample rate, all as public mutable fields filled in by the constructor.
 */
package com.velmeren.media.entity;

/**
 * A block of PCM audio: the samples and their format.
 */
public class TKAudioFrame {

    public byte[] buffer;
    public int samples;
    public int bytesPerSample;
    public int channels;
    public int samplesPerSec;

    public TKAudioFrame(byte[] buffer, int samples, int bytesPerSample, int channels, int samplesPerSec) {
        this.buffer = buffer;
        this.samples = samples;
        this.bytesPerSample = bytesPerSample;
        this.channels = channels;
        this.samplesPerSec = samplesPerSec;
    }
}
