/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.integration;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/** Keeps the app's live activities, in creation order, and the one in front. */
public final class AppManager {
    private static volatile AppManager sAppManager;
    private Application mApplication;
    private final List<Activity> mActivityList = new LinkedList<>();
    @Nullable
    private Activity mCurrentActivity;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (sAppManager == null) {
            synchronized (AppManager.class) {
                if (sAppManager == null) sAppManager = new AppManager();
            }
        }
        return sAppManager;
    }

    public AppManager init(Application application) {
        this.mApplication = application;
        return sAppManager;
    }

    public void setCurrentActivity(@Nullable Activity currentActivity) {
        this.mCurrentActivity = currentActivity;
    }

    /** The resumed activity, else the newest one still alive, else null. */
    @Nullable
    public Activity getTopActivity() {
        // In MVPArms, getTopActivity gives only the newest listed activity, and getCurrentActivity
        // gives the resumed one. This stub has no getCurrentActivity and returns the resumed
        // activity first.
        if (mCurrentActivity != null) return mCurrentActivity;
        synchronized (AppManager.class) {
            return mActivityList.isEmpty() ? null : mActivityList.get(mActivityList.size() - 1);
        }
    }

    public void addActivity(Activity activity) {
        synchronized (AppManager.class) {
            if (!mActivityList.contains(activity)) mActivityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (AppManager.class) {
            mActivityList.remove(activity);
        }
        if (mCurrentActivity == activity) mCurrentActivity = null;
    }

    /** Finishes every activity. */
    public void killAll() {
        synchronized (AppManager.class) {
            Iterator<Activity> iterator = mActivityList.iterator();
            while (iterator.hasNext()) {
                Activity next = iterator.next();
                iterator.remove();
                next.finish();
            }
        }
    }

    public Application getApplication() {
        return mApplication;
    }
}
