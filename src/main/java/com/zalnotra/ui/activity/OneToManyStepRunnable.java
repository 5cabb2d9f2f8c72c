/*
 * Defers one of five showStep handlers on OneToManyActivity, chosen by selector. Selectors 0 to 3
 * each map to their own handler, and 4 or any other value runs lambda$showStep$5.
 */
package com.zalnotra.ui.activity;

public final record OneToManyStepRunnable(
        OneToManyActivity activity,
        int selector
) implements Runnable

{


    @Override
    public final void run()
    {
        switch (selector) {
            case 1 -> OneToManyActivity.lambda$showStep$3(activity);
            case 2 -> OneToManyActivity.lambda$showStep$11(activity);
            case 3 -> OneToManyActivity.lambda$showStep$13(activity);
            default -> OneToManyActivity.lambda$showStep$5(activity);
            case 0 -> OneToManyActivity.lambda$showStep$9(activity);
        }

    }
}
