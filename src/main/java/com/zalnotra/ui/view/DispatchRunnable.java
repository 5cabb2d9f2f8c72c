package com.zalnotra.ui.view;

/**
 * Runs a deferred touch callback. The target must match the action's type, or run throws
 * ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
    public final int action;
    public final Object target;

    public DispatchRunnable(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.action;
        Object obj = this.target;
        // 0 targets the Mp3ControlView listener, anything else the LargeClassLiveView
        if (i == 0) {
            Mp3ControlView.OnTouchDelegateListener.onTouchDelayed((Mp3ControlView.OnTouchDelegateListener) obj);
        } else {
            LargeClassLiveView.onTouchDelayed((LargeClassLiveView) obj);
        }
    }
}
