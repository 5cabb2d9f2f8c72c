/*
 * Defers a no-argument task on an owner stored as Object, so one record type covers several owner
 * classes.
 */
package com.zalnotra.ui.activity;

public final record ObjectTaskRunnable(
        Object target,
        int selector
) implements Runnable

{
    @Override
    public final void run()
    {
        // A target whose type does not match the selector's cast throws ClassCastException; for
        // example, selector 3 needs a OneToOneActivity$50.
        switch (selector) {
            case 1 -> OneToOneActivity$26.hideTeaRetracts((OneToOneActivity$26) target);
            case 2 -> OneToOneActivity$28.hideTeaRetracts((OneToOneActivity$28) target);
            case 3 -> OneToOneActivity$50.resetMovedVideos((OneToOneActivity$50) target);
            default -> BaseClassRoomActivity.inputMethodManager((BaseClassRoomActivity) target);
            case 0 -> DynamicDeviceTestingActivity$6.lambda$goBack$0((DynamicDeviceTestingActivity$6) target);
        }
    }
}
