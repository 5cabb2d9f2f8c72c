package com.zalnotra.plusfunction;

import android.util.Log;

/**
 * Click statistics of the teacher's controls (all-users actions, member list, video tile menu):
 * each event has an id and a label. The statistics service they went to is not part of this
 * build: events are written to the log, like AliYunBuryingPoint's.
 */
public class TkStatisticsManager {

    private static final String TAG = "TkStatistics";
    private static volatile TkStatisticsManager instance;

    public static TkStatisticsManager getInstance() {
        if (instance == null) {
            synchronized (TkStatisticsManager.class) {
                if (instance == null) {
                    instance = new TkStatisticsManager();
                }
            }
        }
        return instance;
    }

    public void onEventAllControlClick(String eventId, String label) {
        Log.i(TAG, "allControl " + eventId + " " + label);
    }

    public void onEventUserListClick(String eventId, String label) {
        Log.i(TAG, "userList " + eventId + " " + label);
    }

    public void onEventVideoListClick(String eventId, String label) {
        Log.i(TAG, "videoList " + eventId + " " + label);
    }
}
