/*
 * Defers one of four OneToManyActivity actions. Selector 0 runs the onDestroy handler, 1 process
 * and 2 the doAction handler, and any other value runs onAudioChange.
 */
package com.zalnotra.ui.activity;

public final record OneToManyActionRunnable(
        OneToManyActivity activity,
        int selector
) implements Runnable

{

    @Override
    public final void run()
    {
        switch (selector) {
            case 1 -> OneToManyActivity.process(activity);
            case 2 -> OneToManyActivity.lambda$doAction$20(activity);
            default -> activity.onAudioChange();
            case 0 -> OneToManyActivity.lambda$onDestroy$1(activity);
        }

    }
}
