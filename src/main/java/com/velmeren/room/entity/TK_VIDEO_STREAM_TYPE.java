package com.velmeren.room.entity;

/**
 * Which of a user's two video streams to receive.
 */
public enum TK_VIDEO_STREAM_TYPE {
    TK_VIDEO_STREAM_BIG, TK_VIDEO_STREAM_SMALL
}
