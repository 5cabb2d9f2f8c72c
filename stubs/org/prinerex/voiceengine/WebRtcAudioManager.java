package org.prinerex.voiceengine;

public class WebRtcAudioManager {
}
