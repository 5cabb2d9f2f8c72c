package com.zalnotra.plusfunction;

import android.util.Log;

/** Counts the classroom's control clicks (member list, video list, all-control); here they go to the log. */
public class TkStatisticsManager {
    private static final String TAG = "TkStatistics";
    private static TkStatisticsManager instance;

    public static TkStatisticsManager getInstance() {
        if (instance == null) {
            instance = new TkStatisticsManager();
        }
        return instance;
    }

    public void onEventUserListClick(String event, String label) {
        Log.d(TAG, "userlist " + event + " " + label);
    }

    public void onEventVideoListClick(String event, String label) {
        Log.d(TAG, "videolist " + event + " " + label);
    }

    public void onEventAllControlClick(String event, String label) {
        Log.d(TAG, "allcontrol " + event + " " + label);
    }
}
