/*
 * Wraps one of two static calls in a Runnable so it can run later. Which constructor is used fixes
 * kind. run() then either passes the fragment, index and argument array to WBFragment.runWithArgs,
 * or passes the pop window, anchor view and index to NewMessageReminderPopWindow.showAtAnchor.
 */
package com.talmeno.fragment;

import android.view.View;

import com.zalnotra.toolcase.NewMessageReminderPopWindow;

/**
 * Runnable that forwards to a static callback; kind selects which one.
 */
public final class ViewDispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int index;
    public final Object argument;

    public ViewDispatchRunnable(WBFragment fragment, int index, Object[] args) {
        this.kind = 0;
        this.target = fragment;
        this.index = index;
        this.argument = args;
    }

    public ViewDispatchRunnable(NewMessageReminderPopWindow popWindow, View anchor, int index) {
        this.kind = 1;
        this.target = popWindow;
        this.argument = anchor;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WBFragment.runWithArgs((WBFragment) this.target, this.index, (Object[]) this.argument);
                return;
            // Any kind other than 0 lands here, and only the second constructor sets one, so
            // target and argument hold a pop window and a View.
            default:
                NewMessageReminderPopWindow.showAtAnchor((NewMessageReminderPopWindow) this.target, (View) this.argument, this.index);
                return;
        }
    }
}
