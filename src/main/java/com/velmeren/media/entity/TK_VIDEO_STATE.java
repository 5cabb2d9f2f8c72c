package com.velmeren.media.entity;

/**
 * State of a played video stream: stopped, started (first frame arrived) or frozen (no frames
 * for a while).
 */
public enum TK_VIDEO_STATE {
    TK_VIDEO_STATE_STOPPED, TK_VIDEO_STATE_STARTED, TK_VIDEO_STATE_FROZEN
}
