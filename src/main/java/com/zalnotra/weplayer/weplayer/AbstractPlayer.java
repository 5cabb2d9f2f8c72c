/*
 * Defines the player engine that a video view drives. Subclasses implement the playback calls. The
 * view in this package registers itself with setPlayerEventListener, calls initPlayer,
 * setDataSource and prepareAsync, and waits for onPrepared before start. It calls reset before
 * reusing the player for another source and release when it is done.
 */
package com.zalnotra.weplayer.weplayer;

import android.content.res.AssetFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

/**
 * The player a video view drives (vPlayer on Android's MediaPlayer). Its events go to
 * mPlayerEventListener.
 */
public abstract class AbstractPlayer {

    /**
     * This is null until setPlayerEventListener is called, and subclasses report prepared, info,
     * completion and error events through it.
     */
    protected PlayerEventListener mPlayerEventListener;

    public void setPlayerEventListener(PlayerEventListener playerEventListener) {
        mPlayerEventListener = playerEventListener;
    }

    public abstract void initPlayer(boolean isLive);

    public abstract void setOptions();

    /**
     * The SurfaceView render path hands its holder over here once the surface exists.
     */
    public abstract void setDisplay(SurfaceHolder holder);

    public abstract long getTcpSpeed();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void setVolume(float v1, float v2);

    public abstract void setDataSource(AssetFileDescriptor fd);

    public abstract void setDataSource(String path, Map<String, String> headers);

    public abstract void setEnableMediaCodec(boolean isEnable);

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    /**
     * This call returns before the media is ready, so start is only made after the listener's
     * onPrepared.
     */
    public abstract void prepareAsync();

    public abstract void reset();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getBufferedPercentage();

    /**
     * The TextureView render path uses this instead of setDisplay, passing a Surface built on its
     * SurfaceTexture.
     */
    public abstract void setSurface(Surface surface);

    public abstract void setLooping(boolean isLooping);

    public abstract void setSpeed(float speed);
}
