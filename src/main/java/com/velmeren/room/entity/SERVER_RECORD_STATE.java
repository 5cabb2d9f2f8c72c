package com.velmeren.room.entity;

/**
 * State of the server-side (cloud) recording.
 */
public enum SERVER_RECORD_STATE {
    START, PAUSE, STOP
}
