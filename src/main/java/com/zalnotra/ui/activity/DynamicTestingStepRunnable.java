/*
 * Defers a layout step of DynamicDeviceTestingActivity. Selector 0 sets the video layout measure,
 * and any other value runs the showStep handler.
 */
package com.zalnotra.ui.activity;

public final record DynamicTestingStepRunnable(
        DynamicDeviceTestingActivity activity,
        int selector
) implements Runnable


{

    @Override
    public final void run()
    {
        switch (selector) {
            default -> DynamicDeviceTestingActivity.lambda$showStep$6(activity);
            case 0 -> DynamicDeviceTestingActivity.setVideoLayoutMeasure(activity);
        }
    }
}
