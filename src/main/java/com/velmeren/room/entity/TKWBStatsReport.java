package com.velmeren.room.entity;

/**
 * Audio and video statistics of one stream with their timestamps, as sent to the server.
 */
public class TKWBStatsReport {
    public String streamId;
    public TkAudioStatsReport audioStatsReport;
    public TkVideoStatsReport videoStatsReport;
    public double audiotimestamp;
    public double videotimestamp;
}
