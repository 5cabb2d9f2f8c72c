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
        // ClassCastException. Case 0 still matches though written after default.
        switch (selector) {
            case 2 -> BaseClassRoomActivity.lambda$checkProtocolBack$32((BaseClassRoomActivity) target);
            case 1 -> OneToOneActivity$28.hideStuRetracts((OneToOneActivity$28) target);
            case 3 -> DeviceTestingActivity.playSurfaceVideo((DeviceTestingActivity) target);
            case 4 -> LargeClassRoomActivity.callShowTimeLambda((LargeClassRoomActivity) target);
            default -> LiveVerticalActivity.runUpdateTime((LiveVerticalActivity) target);
            case 0 -> OneToOneActivity$26.hideStuRetracts((OneToOneActivity$26) target);
        }
    }
}
