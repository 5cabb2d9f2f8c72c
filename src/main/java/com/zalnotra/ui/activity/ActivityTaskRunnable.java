package com.zalnotra.ui.activity;

// Runs a task on one of several activity types, chosen by selector
public final record ActivityTaskRunnable(
        Object target,
        int selector
) implements Runnable
{

    @Override
    public final void run()
    {
        // Each selector fixes the runtime type target must have, and a mismatch throws
        // ClassCastException. (Selectors 0-2 and the default pointed at methods that no longer
        // exist, and nothing posts them: OneToOneActivity folds its own retract runnables.)
        switch (selector) {
            case 3 -> DeviceTestingActivity.playSurfaceVideo((DeviceTestingActivity) target);
            case 4 -> LargeClassRoomActivity.callShowTimeLambda((LargeClassRoomActivity) target);
        }
    }
}
