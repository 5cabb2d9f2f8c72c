/* Stand-in for Tencent LiteAV V2TXLivePlayerImpl (not served): plays nothing. It keeps the player's
   state and reports the player's events: starting a stream connects and then waits for video that
   never comes; a snapshot has no picture. Events arrive on the main thread, as the player's do. */
package com.tencent.live2.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLivePlayerImpl implements V2TXLivePlayer {

    /** Return codes: 0 done, -2 a bad parameter, -3 not allowed in this state. */
    public static final int OK = 0;
    public static final int ERROR_INVALID_PARAMETER = -2;
    public static final int ERROR_REFUSED = -3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private V2TXLivePlayerObserver observer;
    private TXCloudVideoView renderView;
    private String url;
    private boolean playing;
    private boolean audioPaused;
    private boolean videoPaused;

    public V2TXLivePlayerImpl(Context context) {
    }

    @Override
    public void setObserver(V2TXLivePlayerObserver observer) {
        this.observer = observer;
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        renderView = view;
        return OK;
    }

    /**
     * The mode is ignored here; the real player fills or fits the video to the render view by it.
     */
    @Override
    public int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode) {
        return OK;
    }

    @Override
    public int setCacheParams(float minTime, float maxTime) {
        // The times are only checked, then dropped; the real player sizes its play cache from
        // them.
        return minTime <= 0 || maxTime < minTime ? ERROR_INVALID_PARAMETER : OK;
    }

    @Override
    public int enableVolumeEvaluation(int intervalMs) {
        // The interval is ignored and onPlayoutVolumeUpdate is never called, while the real player
        // reports the volume at that interval when it is above 0.
        return OK;
    }

    @Override
    public int startLivePlay(String url) {
        if (TextUtils.isEmpty(url)) {
            return ERROR_INVALID_PARAMETER;
        }
        this.url = url;
        playing = true;
        post(new Event() {
            @Override
            void to(V2TXLivePlayerObserver o) {
                o.onConnected(V2TXLivePlayerImpl.this, new Bundle());
                o.onVideoLoading(V2TXLivePlayerImpl.this, new Bundle());
            }
        });
        return OK;
    }

    @Override
    public int stopPlay() {
        playing = false;
        url = null;
        return OK;
    }

    public int isPlaying() {
        return playing ? 1 : 0;
    }

    @Override
    public int pauseAudio() {
        audioPaused = true;
        return playing ? OK : ERROR_REFUSED;
    }

    @Override
    public int resumeAudio() {
        audioPaused = false;
        return playing ? OK : ERROR_REFUSED;
    }

    @Override
    public int pauseVideo() {
        videoPaused = true;
        return playing ? OK : ERROR_REFUSED;
    }

    @Override
    public int resumeVideo() {
        videoPaused = false;
        return playing ? OK : ERROR_REFUSED;
    }

    /** Nothing is rendered, so the snapshot reports no picture. */
    @Override
    public int snapshot() {
        if (!playing) {
            return ERROR_REFUSED;
        }
        post(new Event() {
            @Override
            void to(V2TXLivePlayerObserver o) {
                o.onSnapshotComplete(V2TXLivePlayerImpl.this, null);
            }
        });
        return OK;
    }

    private abstract static class Event {
        abstract void to(V2TXLivePlayerObserver o);
    }

    private void post(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                V2TXLivePlayerObserver o = observer;
                if (o != null) {
                    event.to(o);
                }
            }
        });
    }
}
