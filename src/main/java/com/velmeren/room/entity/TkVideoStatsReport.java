package com.velmeren.room.entity;

/**
 * Video statistics of a stream: frame size and rate; videoNetLevel is a TK_NET_QUALITY_* value.
 */
public class TkVideoStatsReport extends TKBaseStatsReport {
    public int farmeWidth;
    public int farmeHeight;
    public int frameRate;
    public int videoNetLevel;
}
