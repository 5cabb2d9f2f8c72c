/*
 * Audio scenarios; XrtcEngine sends a constant's position, so order matters.
 */
package com.av.xrtc.type;

public enum AudioScenarioType {
    AUDIO_SCENARIO_DEFAULT, AUDIO_SCENARIO_CHATROOM, AUDIO_SCENARIO_MUSIC
}
