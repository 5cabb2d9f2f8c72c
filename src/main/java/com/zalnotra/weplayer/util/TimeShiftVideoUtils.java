package com.zalnotra.weplayer.util;

import android.content.Context;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The live class's look-back (time-shift) player: one TXVodPlayer on the room's video view,
 * playing the time-shift address, paused, resumed and stopped by the time-shift controls.
 */
public class TimeShiftVideoUtils {

    private static volatile TimeShiftVideoUtils mInstance;
    private TXVodPlayer mVodPlayer;

    public static TimeShiftVideoUtils getInstance() {
        if (mInstance == null) {
            synchronized (TimeShiftVideoUtils.class) {
                if (mInstance == null) {
                    mInstance = new TimeShiftVideoUtils();
                }
            }
        }
        return mInstance;
    }

    public void onCreatePlayer(Context context, TXCloudVideoView videoView, ITXVodPlayListener listener) {
        onRelease();
        mVodPlayer = new TXVodPlayer(context);
        mVodPlayer.setPlayerView(videoView);
        mVodPlayer.setVodListener(listener);
    }

    /** Plays the address (the time-shift URL with the offset from the live edge). */
    public void playTimeShift(String url) {
        if (mVodPlayer == null) return;
        mVodPlayer.stopPlay(false);
        mVodPlayer.startVodPlay(url);
    }

    public void pauseTimeShift() {
        if (mVodPlayer != null) mVodPlayer.pause();
    }

    public void resumeTimeShift() {
        if (mVodPlayer != null) mVodPlayer.resume();
    }

    /** Back to live: the look-back stops and its last frame is cleared. */
    public void stopTimeShift() {
        if (mVodPlayer != null) mVodPlayer.stopPlay(true);
    }

    public void onRelease() {
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
            mVodPlayer.setVodListener(null);
            mVodPlayer = null;
        }
    }
}
