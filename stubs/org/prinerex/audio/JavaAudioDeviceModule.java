/* Stand-in for the WebRTC fork org.prinerex (not served): a plain stand-in with the members the room SDK calls. */
package org.prinerex.audio;

/** The Java audio device module; here only its (fork) volume callback type. */
public class JavaAudioDeviceModule {

    /** Volume of an audio track (fork): its index and level. */
    public interface AudioVolumeCallback {
        void onWebRtcAudioVolume(int index, int value);
    }
}
