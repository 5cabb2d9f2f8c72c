package com.zalnotra.ui.view;

/**
 * Runs a deferred touch callback. The target must match the action's type, or run throws
 * ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
    public final int action;
    public final Object target;

    public DispatchRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // LargeClassLiveView.onRoomJoin posts action 1: start the user's own video. (Action 0, a
        // touch callback of Mp3ControlView, is posted by nothing.)
        if (this.action == 1) {
            LargeClassLiveView.playSelfVideo((LargeClassLiveView) this.target);
        }
    }
}
