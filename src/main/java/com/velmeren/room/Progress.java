package com.velmeren.room;

/** Play progress of an audio file: its id, the position and the length, in milliseconds. */
public interface Progress {
    void onProgress(int audioId, int position, int duration);
}
