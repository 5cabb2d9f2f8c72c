/*
 * Lets one record type stand for seven distinct deferred OneToOneActivity actions. Its only state
 * is the activity and the selector that names the action.
 */
package com.zalnotra.ui.activity;

// Runs one of several OneToOneActivity actions, chosen by selector
public final record OneToOneActionRunnable(
        OneToOneActivity activity,
        int selector
) implements Runnable

{


    @Override
    public final void run()
    {
        // Selectors 0 to 5 map one-to-one onto the numbered actions. Negative values and values of
        // 6 or above run runDefaultAction.
        switch (selector) {
            case 0 -> OneToOneActivity.runActionZero(activity);
            case 1 -> OneToOneActivity.runActionOne(activity);
            case 2 -> OneToOneActivity.runActionTwo(activity);
            case 3 -> OneToOneActivity.runActionThree(activity);
            case 4 -> OneToOneActivity.runActionFour(activity);
            case 5 -> OneToOneActivity.runActionFive(activity);
            default -> OneToOneActivity.runDefaultAction(activity);
        }
    }

}
