/*
 * Adds named definitions and listener hooks to the base view. setDefinitionVideos makes the map's
 * first entry the current definition and its URL. With a PlayPauseListener set, the listener
 * rather than the view starts playback after preparation, and it hears play and stop states.
 * OnResetListener hears each reuse of an existing player.
 */
package com.zalnotra.weplayer.weplayer;

import android.content.Context;
import android.util.AttributeSet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The video view with definitions (name to URL, the first one played) and a listener told when
 * the media is prepared, starts playing and stops.
 */
public class DefinitionWeVideoView extends BaseWeVideoView {

    /**
     * LinkedHashMap keeps insertion order, so the first entry put in is the one played.
     */
    private LinkedHashMap<String, String> mDefinitionVideos;
    private String mCurrentDefinition;
    private String mRecordTitle;
    private String mSerial;
    private PlayPauseListener mPlayPauseListener;
    private OnResetListener mOnResetListener;

    public DefinitionWeVideoView(Context context) {
        super(context);
    }

    public DefinitionWeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefinitionWeVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDefinitionVideos(LinkedHashMap<String, String> definitionVideos) {
        mDefinitionVideos = definitionVideos;
        // A null or empty map is stored, but the URL and current definition stay unchanged.
        if (definitionVideos == null || definitionVideos.isEmpty()) return;
        // For example, with SD mapped to a and HD to b, the current definition becomes SD and the
        // URL becomes a.
        Map.Entry<String, String> first = definitionVideos.entrySet().iterator().next();
        mCurrentDefinition = first.getKey();
        setUrl(first.getValue());
    }

    /** The recording's title and the room serial it was recorded in. */
    public void setRecordtitleAndSerial(String recordtitle, String serial) {
        mRecordTitle = recordtitle;
        mSerial = serial;
    }

    public void setPlayPauseListener(PlayPauseListener playPauseListener) {
        mPlayPauseListener = playPauseListener;
    }

    public void setOnResetListener(OnResetListener onResetListener) {
        mOnResetListener = onResetListener;
    }

    /** With a listener, the listener starts playback once prepared (it may seek first). */
    @Override
    protected void onMediaPrepared() {
        // With a listener set the view stays PREPARED until the listener starts it, for example
        // through startInPlaybackState.
        if (mPlayPauseListener != null) {
            mPlayPauseListener.onMediaPrepare();
        } else {
            super.onMediaPrepared();
        }
    }

    @Override
    protected void onPlayerReset() {
        if (mOnResetListener != null) {
            mOnResetListener.onReset();
        }
    }

    @Override
    protected void setPlayState(int playState) {
        // The base call comes first so the controller and state are updated before the listener
        // hears of it.
        super.setPlayState(playState);
        if (mPlayPauseListener == null) return;
        // PREPARING, PREPARED, BUFFERING and BUFFERED send no callback.
        switch (playState) {
            case STATE_PLAYING:
                mPlayPauseListener.onMediaPlay();
                break;
            case STATE_PAUSED:
            case STATE_PLAYBACK_COMPLETED:
            case STATE_ERROR:
            case STATE_IDLE:
                mPlayPauseListener.onMediaStop();
                break;
        }
    }

    public interface PlayPauseListener {
        void onMediaPrepare();

        void onMediaPlay();

        void onMediaStop();
    }

    public interface OnResetListener {
        void onReset();
    }
}
