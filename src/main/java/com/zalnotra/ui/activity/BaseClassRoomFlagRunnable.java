/*
 * Defers a call on a class-room activity that takes a boolean flag; selector chooses which handler
 * gets it.
 */
package com.zalnotra.ui.activity;

public final record BaseClassRoomFlagRunnable(
        BaseClassRoomActivity activity,
        boolean flag,
        int selector

) implements Runnable

{
    @Override
    public final void run()
    {
        switch(selector)
        {
            // Any selector but 0 casts activity to OneToManyActivity and throws ClassCastException
            // for other activity types.
            default -> OneToManyActivity.lambda$onPlayerPrepare$7((OneToManyActivity) activity, flag);
            case 0 -> BaseClassRoomActivity.lambda$onLanguageChange$28(activity, flag);
        }

    }
}
