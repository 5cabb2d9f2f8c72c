/*
 * Defers one of three DynamicDeviceTestingActivity steps. Selectors 0 and 1 run the two startAV
 * handlers, and any other value, such as 2, runs autoSetMaxVolume.
 */
package com.zalnotra.ui.activity;

public final record DynamicTestingRunnable(
        DynamicDeviceTestingActivity activity,
        int selector
) implements Runnable


{

    @Override
    public final void run()
    {
        switch (selector) {
            case 1 -> DynamicDeviceTestingActivity.lambda$startAV$7(activity);
            default -> DynamicDeviceTestingActivity.autoSetMaxVolume(activity);
            case 0 -> DynamicDeviceTestingActivity.lambda$startAV$2(activity);
        }
    }
}
