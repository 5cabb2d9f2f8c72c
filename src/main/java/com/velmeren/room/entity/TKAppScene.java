package com.velmeren.room.entity;

/**
 * What the app uses the room for; it tunes the media engine.
 */
public enum TKAppScene {
    TK_APP_SCENE_CALL, TK_APP_SCENE_LIVE
}
