package com.zalnotra.ui.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the activities opened for the room so leaving the room can finish them all at once. */
public class FinishActivityManager {

    private static FinishActivityManager manager;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized FinishActivityManager getManager() {
        if (manager == null) {
            manager = new FinishActivityManager();
        }
        return manager;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Finishes every kept activity that is not already finishing and empties the list. */
    public synchronized void finishAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
