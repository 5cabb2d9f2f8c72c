package com.velmeren.media;

/**
 * What the local media (MediaResourceManager) tells the engine: camera loss, errors and
 * warnings, capture start and stop, and the microphone's data and level.
 */
public interface FrameCallback {

    void cameraLost(String errorMessage);

    void cameraError(int type, int errorCode);

    void cameraWarning(int type, int errorCode);

    void onCapturerStarted();

    void onCapturerStopped();

    void onLocalAudioData(byte[] data, int bitsPerSample, int sampleRate, int channels, int frames);

    void onLocalAudioVolume(int volume);
}
