package com.velmeren.room.entity;

/**
 * State of the server recording as told to the room observer.
 */
public enum TK_RECORD_STATE {
    TK_RecordState_Started, TK_RecordState_Paused, TK_RecordState_Stopped
}
