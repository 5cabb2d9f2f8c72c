/*
 * The constructor fetches the audio service once. registerReceiver installs a receiver for the
 * volume broadcast, which keeps only music-stream changes, reads the current music volume and
 * passes it to the listener. The listener can be set before or after registering, since it is read
 * at each broadcast. unregisterReceiver removes the receiver from the same context.
 */
package com.zalnotra.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/** Tells its listener the music volume whenever it changes (the system's volume broadcast). */
public class VolumeChangeObserver {

    public static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    public static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    public interface VolumeChangeListener {
        void onVolumeChanged(int volume);
    }

    private final Context context;
    private final AudioManager audioManager;
    private VolumeChangeListener listener;
    private BroadcastReceiver receiver;

    public VolumeChangeObserver(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public int getCurrentMusicVolume() {
        // -1 stands for having no audio manager, and onReceive never forwards a negative value.
        return audioManager == null ? -1 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxMusicVolume() {
        return audioManager == null ? 15 : audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolumeChangeListener(VolumeChangeListener listener) {
        this.listener = listener;
    }

    public void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The broadcast comes for every stream. A missing stream extra defaults to -1,
                // which never equals STREAM_MUSIC.
                if (VOLUME_CHANGED_ACTION.equals(intent.getAction())
                        && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC
                        && listener != null) {
                    int volume = getCurrentMusicVolume();
                    if (volume >= 0) {
                        listener.onVolumeChanged(volume);
                    }
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(VOLUME_CHANGED_ACTION));
    }

    public void unregisterReceiver() {
        if (receiver != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException.
                // Clearing the field afterwards makes a second call do nothing.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            receiver = null;
        }
    }
}
