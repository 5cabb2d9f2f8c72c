package com.zalnotra.weplayer.weplayer;

import android.media.MediaPlayer;

/**
 * Events an {@link AbstractPlayer} reports to the video view that drives it.
 */
public interface PlayerEventListener {

    void onError();

    void onCompletion(MediaPlayer mp);

    void onInfo(int what, int extra);

    void onPrepared();

    void onSeekComplete();

    void onVideoSizeChanged(int width, int height);
}
