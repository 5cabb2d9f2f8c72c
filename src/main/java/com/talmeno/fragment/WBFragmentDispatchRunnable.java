package com.talmeno.fragment;

import org.json.JSONObject;

/**
 * Runnable that forwards to a static callback; kind selects which one.
 */
public final class WBFragmentDispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * The caller must pair kind with types. Kinds 0 and 1 need a WhiteboardPageCallback and a String; any
     * other kind needs a WBFragment and a JSONObject. A mismatch throws ClassCastException only
     * when run() executes.
     */
    public WBFragmentDispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WhiteboardPageCallback.handleStringEvent((WhiteboardPageCallback) this.target, (String) this.argument);
                return;
            case 1:
                WhiteboardPageCallback.handleStringReply((WhiteboardPageCallback) this.target, (String) this.argument);
                return;
            default:
                WBFragment.applyJson((WBFragment) this.target, (JSONObject) this.argument);
                return;
        }
    }
}
