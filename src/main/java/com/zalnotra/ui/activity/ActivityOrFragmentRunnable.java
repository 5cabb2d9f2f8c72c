/*
 * Packs a deferred stream-change call for either a BaseClassRoomActivity or a VideoFragment into
 * one Runnable. selector records which target type was stored, so run knows how to cast target and
 * extra.
 */
package com.zalnotra.ui.activity;

import com.zalnotra.ui.fragment.VideoFragment;

public final record ActivityOrFragmentRunnable(
        Object target,
        boolean flag,
        Object extra,
        int selector
) implements Runnable

{


    /**
     * Sets selector to 0, so run casts target back to BaseClassRoomActivity and passes extra
     * uncast.
     */
    public ActivityOrFragmentRunnable(BaseClassRoomActivity target, Object extra, boolean flag)
    {
        this(target, flag, extra, 0);
    }


    public ActivityOrFragmentRunnable(VideoFragment target, boolean flag, String extra)
    {
        this(target, flag, extra, 1);
    }


    @Override
    public final void run()
    {
        switch(selector)
        {
            case 0 -> BaseClassRoomActivity.lambda$onUserStreamChange$25((BaseClassRoomActivity) target, extra, flag);
            // Any selector but 0 casts extra to String, and a mismatched target throws
            // ClassCastException.
            default -> VideoFragment.lambda$onUserStreamChange$6((VideoFragment) target, flag, (String) extra);
        }

    }
}
