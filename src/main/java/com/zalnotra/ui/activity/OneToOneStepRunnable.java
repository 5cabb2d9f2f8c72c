/*
 * Defers one of five showStep handlers on OneToOneActivity. Selectors 0 to 3 each pick their own
 * handler, and any other value runs lambda$showStep$11.
 */
package com.zalnotra.ui.activity;

public final record OneToOneStepRunnable(
        OneToOneActivity activity,
        int selector
) implements Runnable


{
    @Override
    public final void run()
    {
        switch (selector) {
            case 1 -> OneToOneActivity.lambda$showStep$9(activity);
            case 2 -> OneToOneActivity.lambda$showStep$10(activity);
            case 3 -> OneToOneActivity.lambda$showStep$13(activity);
            default -> OneToOneActivity.lambda$showStep$11(activity);
            case 0 -> OneToOneActivity.lambda$showStep$2(activity);
        }

    }
}
