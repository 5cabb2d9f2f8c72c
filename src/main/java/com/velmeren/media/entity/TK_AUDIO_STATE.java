package com.velmeren.media.entity;

/**
 * State of a played audio stream: stopped, started (first audio arrived) or frozen (no audio
 * for a while).
 */
public enum TK_AUDIO_STATE {
    TK_AUDIO_STATE_STOPPED, TK_AUDIO_STATE_STARTED, TK_AUDIO_STATE_FROZEN
}
