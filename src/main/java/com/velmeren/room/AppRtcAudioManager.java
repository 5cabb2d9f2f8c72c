/*
 * Takes transient audio focus for the voice-call stream and puts the system into communication
 * mode on start, and undoes both on stop. Output routing only toggles the speakerphone:
 * SPEAKER_PHONE turns it on and every other device turns it off. Each selection is reported to the
 * listener along with a fixed available set of speaker and earpiece. Focus changes arrive through
 * a listener created in start and are reduced to a single loss flag.
 */
package com.velmeren.room;

import android.content.Context;
import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the audio focus for the call and picks the output: speaker phone or earpiece. Tells the
 * room when the focus is lost (another app took the microphone).
 */
public class AppRtcAudioManager {

    public enum AudioDevice {
        SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE
    }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);

        /**
         * Called with true for a permanent or transient focus loss and with false for any other
         * focus change, including a regain or a duckable loss.
         */
        void AUDIOFOCUSLOSS(boolean focusLoss);
    }

    private final AudioManager audioManager;
    private AudioManagerEvents events;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Applied on start; until start runs, setDefaultAudioDevice only records the choice here.
     */
    private AudioDevice defaultAudioDevice = AudioDevice.SPEAKER_PHONE;
    private AudioDevice selectedAudioDevice = AudioDevice.NONE;

    private AppRtcAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AppRtcAudioManager create(Context context) {
        return new AppRtcAudioManager(context);
    }

    public void start(AudioManagerEvents audioManagerEvents) {
        // Assigned before selectDevice runs, so the first device report at the end of start
        // reaches this listener.
        events = audioManagerEvents;
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                if (events != null) {
                    events.AUDIOFOCUSLOSS(focusChange == AudioManager.AUDIOFOCUS_LOSS
                            || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
                }
            }
        };
        if (audioManager != null) {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        selectDevice(defaultAudioDevice);
    }

    /**
     * Leaves selectedAudioDevice and the speakerphone setting as they are; only focus, mode and
     * the listener are released.
     */
    public void stop() {
        if (audioManager != null) {
            if (focusListener != null) {
                audioManager.abandonAudioFocus(focusListener);
            }
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        focusListener = null;
        events = null;
    }

    public void setDefaultAudioDevice(AudioDevice defaultDevice) {
        defaultAudioDevice = defaultDevice;
        if (events != null) {
            // Switches the device at once only while started, which is judged by a non-null events
            // listener; otherwise start applies it later.
            selectDevice(defaultDevice);
        }
    }

    private void selectDevice(AudioDevice device) {
        selectedAudioDevice = device;
        if (audioManager != null) {
            // Anything other than SPEAKER_PHONE, including WIRED_HEADSET, BLUETOOTH or NONE, just
            // turns the speakerphone off.
            audioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);
        }
        if (events != null) {
            Set<AudioDevice> available = new HashSet<>();
            available.add(AudioDevice.SPEAKER_PHONE);
            available.add(AudioDevice.EARPIECE);
            events.onAudioDeviceChanged(selectedAudioDevice, available);
        }
    }
}
