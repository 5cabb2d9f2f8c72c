/*
 * Static entry points for player events under two naming styles, the notify forms and the on
 * forms, each taking a MediaPlayerManager.MediaStateListener plus that event's arguments (error
 * codes, position and duration, a state, or nothing more). Every body is empty, so a call has no
 * effect whatever listener is passed, null included, and leaves the listener untouched. The
 * private constructor means the class is only used through these static calls.
 */
package com.zendavo.chinese.mvp.ui.utils;

/**
 * The player callbacks a recite screen does not act on: each forwards to the listener's default,
 * which does nothing.
 */
public final class ReciteCallbackHelper {
    private ReciteCallbackHelper() {
    }

    public static void notifyEvaluateEnd(MediaPlayerManager.MediaStateListener listener) {
    }

    public static void notifyMediaError(MediaPlayerManager.MediaStateListener listener, int what, int extra) {
    }

    public static void notifyPlayProgress(MediaPlayerManager.MediaStateListener listener, int position, int duration) {
    }

    public static void notifyPlayStateChanged(MediaPlayerManager.MediaStateListener listener, int state) {
    }

    public static void notifyStopPlayback(MediaPlayerManager.MediaStateListener listener) {
    }

    public static void onEvaluateEnd(MediaPlayerManager.MediaStateListener listener) {
    }

    public static void onMediaError(MediaPlayerManager.MediaStateListener listener, int what, int extra) {
    }

    public static void onPlayProgress(MediaPlayerManager.MediaStateListener listener, int position, int duration) {
    }

    public static void onPlayStateChanged(MediaPlayerManager.MediaStateListener listener, int state) {
    }

    public static void onPlaybackStopped(MediaPlayerManager.MediaStateListener listener) {
    }

    public static void onStopPlayback(MediaPlayerManager.MediaStateListener listener) {
    }
}
