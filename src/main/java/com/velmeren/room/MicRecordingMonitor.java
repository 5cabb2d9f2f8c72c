/*
 * Registers an AudioRecordingCallback on API 24 and above and turns the list of active recordings
 * into edge-triggered events. onMicActive fires when the list goes from empty to non-empty, and
 * onMicSilenced fires on the reverse change. The last reported state is kept in active so that
 * repeated configuration updates do not fire duplicate calls. stopMonitoring unregisters the
 * callback and resets that state.
 */
package com.velmeren.room;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Watches whether another app records from the microphone (API 24+): tells the listener when
 * such recording starts (active) and when it stops (silenced).
 */
public class MicRecordingMonitor {

    public interface MicStatusListener {
        void onMicActive();

        void onMicSilenced();
    }

    private final AudioManager audioManager;
    private final MicStatusListener listener;
    /**
     * Held as Object and cast back only behind the SDK version check; a non-null value means a
     * callback is registered.
     */
    private Object callback;
    /**
     * Last state reported to the listener; it starts false, so the first non-empty list fires
     * onMicActive.
     */
    private boolean active;

    public MicRecordingMonitor(Context context, MicStatusListener listener) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    public void startMonitoring() {
        // The non-null callback check makes a second start call a no-op instead of registering a
        // second callback.
        if (audioManager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N || callback != null) {
            return;
        }
        AudioManager.AudioRecordingCallback recordingCallback = new AudioManager.AudioRecordingCallback() {
            @Override
            public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
                // Any recording configuration at all counts as active; a null or empty list counts
                // as silenced.
                boolean nowActive = configs != null && !configs.isEmpty();
                if (nowActive != active) {
                    active = nowActive;
                    if (nowActive) {
                        listener.onMicActive();
                    } else {
                        listener.onMicSilenced();
                    }
                }
            }
        };
        callback = recordingCallback;
        // Callbacks are posted to the main looper, so the listener is invoked on the main thread.
        audioManager.registerAudioRecordingCallback(recordingCallback, new Handler(Looper.getMainLooper()));
    }

    public void stopMonitoring() {
        if (audioManager != null && callback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            audioManager.unregisterAudioRecordingCallback((AudioManager.AudioRecordingCallback) callback);
        }
        callback = null;
        // Reset so that monitoring started again reports the first active recording as a fresh
        // transition.
        active = false;
    }
}
