package com.zalnotra.weplayer.videocontroller;

/**
 * What a controller may ask of the video view it controls.
 */
public interface MediaPlayerControl {

    void start();

    void pause();

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long pos);

    int getBufferedPercentage();

    void startFullScreen();

    void stopFullScreen();

    boolean isFullScreen();

    void setLock(boolean isLocked);

    String getTitle();

    void setSpeed(float speed);
}
