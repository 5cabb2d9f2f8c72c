package com.velmeren.room.entity;

/**
 * What a play call shows: a user's camera or sound, a shared media file, a shared screen or a file.
 */
public enum PlayType {
    VIDEO, AUDIO, MEDIA, SCREEN, FILE
}
