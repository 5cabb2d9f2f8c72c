/* Stand-in for the WebRTC fork org.prinerex (not served): a plain stand-in with the members the room SDK calls. */
package org.prinerex.voiceengine;

/** Audio device settings of the voice engine: stereo input. */
public class WebRtcAudioManager {

    private static volatile boolean stereoInput;

    public static synchronized void setStereoInput(boolean enable) {
        stereoInput = enable;
    }

    public static synchronized boolean getStereoInput() {
        return stereoInput;
    }
}
