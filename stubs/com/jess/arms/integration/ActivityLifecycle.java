/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.integration;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Tracks activities in the AppManager and registers the ConfigModules' fragment callbacks on each
 * FragmentActivity.
 */
public final class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private final AppManager mAppManager;
    private final List<FragmentManager.FragmentLifecycleCallbacks> mFragmentLifecycles;

    public ActivityLifecycle(AppManager appManager, List<FragmentManager.FragmentLifecycleCallbacks> fragmentLifecycles) {
        this.mAppManager = appManager;
        this.mFragmentLifecycles = fragmentLifecycles;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        mAppManager.addActivity(activity);
        // MVPArms wraps each IActivity in an activity delegate that calls setupActivityComponent.
        // This stub creates no delegate, and it adds only the ConfigModules' fragment callbacks,
        // not the library's own.
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            for (FragmentManager.FragmentLifecycleCallbacks callbacks : mFragmentLifecycles) {
                fm.registerFragmentLifecycleCallbacks(callbacks, true);
            }
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        mAppManager.setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (mAppManager.getTopActivity() == activity) mAppManager.setCurrentActivity(null);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        mAppManager.removeActivity(activity);
    }
}
