package com.velmeren.room.entity;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The streams of a user that are being played, each with its audio and video mute state and
 * whether the small stream is taken.
 */
public class PlayingStream {

    private static class State {
        final boolean muteAudio;
        final boolean muteVideo;
        final boolean small;

        State(boolean muteAudio, boolean muteVideo, boolean small) {
            this.muteAudio = muteAudio;
            this.muteVideo = muteVideo;
            this.small = small;
        }
    }

    private final ConcurrentHashMap<String, State> states = new ConcurrentHashMap<>();

    public void put(String streamId, boolean muteAudio, boolean muteVideo, boolean small) {
        states.put(streamId, new State(muteAudio, muteVideo, small));
    }

    public boolean has(String streamId) {
        return states.containsKey(streamId);
    }

    public boolean isMuteAudio(String streamId) {
        State state = states.get(streamId);
        return state != null && state.muteAudio;
    }

    public boolean isMuteVideo(String streamId) {
        State state = states.get(streamId);
        return state != null && state.muteVideo;
    }

    public boolean isSmall(String streamId) {
        State state = states.get(streamId);
        return state != null && state.small;
    }

    /** Removes the stream; returns its id, or "" when it was not there. */
    public String remove(String streamId) {
        return states.remove(streamId) != null ? streamId : "";
    }
}
