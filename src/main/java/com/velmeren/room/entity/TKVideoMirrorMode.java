package com.velmeren.room.entity;

/**
 * Mirroring of the local video: only for the front camera, always, or never.
 */
public enum TKVideoMirrorMode {
    TKVideoMirrorModeAuto, TKVideoMirrorModeEnable, TKVideoMirrorModeDisabled
}
