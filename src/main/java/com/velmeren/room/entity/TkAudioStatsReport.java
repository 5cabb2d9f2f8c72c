package com.velmeren.room.entity;

/**
 * Audio statistics of a stream; audioNetLevel is a TK_NET_QUALITY_* value.
 */
public class TkAudioStatsReport extends TKBaseStatsReport {
    public int audioNetLevel;
}
