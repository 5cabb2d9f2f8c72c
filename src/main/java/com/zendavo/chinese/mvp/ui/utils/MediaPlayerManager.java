package com.zendavo.chinese.mvp.ui.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

/**
 * The one media player the screens share: audio clips, raw prompt sounds and videos (the screen
 * attaches its surface to {@link #mediaPlayer}). A new clip replaces the one playing. The screen that
 * set the listener last gets the state changes; the screens name their callbacks differently, so
 * each state change is reported under every name a screen uses for it, and a clip's end under the
 * first of its names that the screen implements.
 */
public final class MediaPlayerManager {
    private static final String TAG = "MediaPlayerManager";
    private static volatile MediaPlayerManager instance;

    public MediaPlayer mediaPlayer;
    public MediaStateListener listener;
    /** Whether the clip that is prepared starts by itself (play*) or waits for start() (prepare). */
    private boolean autoStart;
    private boolean prepared;

    private MediaPlayerManager() {
    }

    public static MediaPlayerManager getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerManager.class) {
                if (instance == null) instance = new MediaPlayerManager();
            }
        }
        return instance;
    }

    public void setOnMediaStateChangeListener(MediaStateListener listener) {
        this.listener = listener;
    }

    /** Makes the player ready for a new clip. */
    public void init() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                if (listener != null) {
                    listener.onPrepared();
                    listener.onMediaStart();
                    listener.onVideoPrepared();
                }
                if (autoStart) start();
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                if (listener != null) listener.onCompleted();
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                prepared = false;
                if (listener != null) {
                    listener.onError(what, extra);
                    listener.onMediaError(what, extra);
                }
                return true;
            });
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                if (listener != null) {
                    listener.onBufferingUpdate(percent);
                    listener.onBufferUpdate(percent);
                    listener.onSecondaryProgress(percent);
                }
            });
            mediaPlayer.setOnSeekCompleteListener(mp -> {
                if (listener != null) listener.onSeekCompleted();
            });
            mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                if (listener != null) listener.onInfo(what, extra);
                return false;
            });
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
                if (listener != null) listener.onVideoSizeChanged(width, height);
            });
        }
    }

    /** Plays a raw sound of the app (a prompt before an exercise). */
    public void init(Context context, int rawId) {
        playRaw(context, rawId);
    }

    public void setup(Context context, int rawId) {
        playRaw(context, rawId);
    }

    public void prepareRaw(Context context, int rawId) {
        playRaw(context, rawId);
    }

    public void playRaw(Context context, int rawId) {
        init();
        reset();
        try (AssetFileDescriptor afd = context.getResources().openRawResourceFd(rawId)) {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            autoStart = true;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play raw " + rawId, e);
        }
    }

    /** Prepares a clip (a video) that starts when the screen calls start(). */
    public void prepare(String url) {
        open(url, false);
    }

    public void load(String url) {
        open(url, false);
    }

    /** Plays an audio clip (a URL or a local recording) as soon as it is prepared. */
    public void play(String url) {
        open(url, true);
    }

    public void playUrl(String url) {
        open(url, true);
    }

    public void playVideo(String url) {
        open(url, true);
    }

    /** Starts the prepared clip again from where it is. */
    public void play() {
        start();
    }

    private void open(String url, boolean start) {
        init();
        reset();
        if (TextUtils.isEmpty(url)) return;
        try {
            mediaPlayer.setDataSource(url);
            autoStart = start;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + url, e);
            if (listener != null) {
                listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                listener.onMediaError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void start() {
        if (mediaPlayer == null || !prepared) return;
        mediaPlayer.start();
        if (listener != null) {
            listener.onStarted();
            listener.onPlayStart();
            listener.onPlaybackStarted();
            listener.onPlayCompleted();
            listener.onPlayStateChanged();
            listener.onMediaPlayed();
            listener.playIconAnimation();
            listener.onVideoPlaying();
        }
    }

    public void resume() {
        if (!isPlaying()) start();
    }

    public void pause() {
        if (!isPlaying()) return;
        mediaPlayer.pause();
        if (listener != null) {
            listener.onPaused();
            listener.onPlaybackPaused();
            listener.onMediaPaused();
            listener.onVideoPause();
        }
    }

    public void togglePlay() {
        if (isPlaying()) pause(); else start();
    }

    public void playOrPause() {
        togglePlay();
    }

    public void stop() {
        if (mediaPlayer == null || !prepared) return;
        mediaPlayer.stop();
        prepared = false;
        if (listener != null) {
            listener.onPlaybackStopped();
            listener.onVolumeChanged();
            listener.onStopPlayback();
            listener.onVideoStop();
        }
    }

    public void reset() {
        if (mediaPlayer == null) return;
        mediaPlayer.reset();
        prepared = false;
    }

    /** Frees the player; the next clip makes a new one. */
    public void release() {
        if (mediaPlayer == null) return;
        mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
        listener = null;
    }

    public void seekTo(int ms) {
        if (mediaPlayer != null && prepared) mediaPlayer.seekTo(ms);
    }

    public boolean isPlaying() {
        try {
            return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public int getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * The state changes of the player. Each screen implements the names it uses; a start is
     * reported as onStarted, onPlayStart, onPlaybackStarted, onPlayCompleted, onPlayStateChanged(),
     * onMediaPlayed and playIconAnimation; a prepared clip as onPrepared, onMediaStart and
     * onVideoPrepared; the end of a clip as onCompleted, whose default hands it on to onPlayComplete,
     * then onMediaCompleted, handleStart, advanceOrFinish and onPlaybackStopped, so a screen gets it
     * only under the first of these it implements (ReciteCosplayFragment's own advanceOrFinish is no
     * callback: its onPlayComplete takes the end); a stop as onPlaybackStopped, onVolumeChanged and
     * onStopPlayback.
     */
    public interface MediaStateListener {
        default void initInjector() {
        }

        default void onPrepared() {
        }

        default void onMediaStart() {
        }

        default void onVideoPrepared() {
        }

        default void onStarted() {
        }

        default void onPlayStart() {
        }

        default void onPlaybackStarted() {
        }

        default void onPlayCompleted() {
        }

        default void onPlayStateChanged() {
        }

        default void onPlayStateChanged(int state) {
        }

        default void onMediaPlayed() {
        }

        default void onMediaResume() {
        }

        default void playIconAnimation() {
        }

        default void onPaused() {
        }

        default void onPlaybackPaused() {
        }

        default void onMediaPaused() {
        }

        default void onPlaybackStopped() {
        }

        default void onVolumeChanged() {
        }

        default void onStopPlayback() {
        }

        default void onCompleted() {
            onPlayComplete();
        }

        default void onPlayComplete() {
            onMediaCompleted();
        }

        default void onMediaCompleted() {
            handleStart();
        }

        default void handleStart() {
            advanceOrFinish();
        }

        default void advanceOrFinish() {
            onPlaybackStopped();
        }

        default void onError(int what, int extra) {
        }

        default void onMediaError(int what, int extra) {
        }

        default void onInfo(int what, int extra) {
        }

        default void onSeekCompleted() {
        }

        default void onBufferingUpdate(int percent) {
        }

        default void onBufferUpdate(int percent) {
        }

        default void onSecondaryProgress(int percent) {
        }

        default void onBuffering(int position, int total) {
        }

        default void onPlayProgress(int position, int duration) {
        }

        default void onEvaluateEnd() {
        }

        default void onVideoSizeChanged(int width, int height) {
        }

        default void onVideoPlaying() {
        }

        default void onVideoPause() {
        }

        default void onVideoStop() {
        }
    }

    /** The name some screens use for the same listener. */
    public interface OnMediaStateChangeListener extends MediaStateListener {
    }
}
