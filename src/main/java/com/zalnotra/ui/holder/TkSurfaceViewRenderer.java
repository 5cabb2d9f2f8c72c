/*
 * Adds a peer id tag to the SDK video view that is never null: it starts empty, and
 * setPeerId(null) also stores empty, so callers can compare it with equals without a null check.
 */
package com.zalnotra.ui.holder;

import android.content.Context;
import android.util.AttributeSet;

import org.prinerex.SurfaceViewRenderer;

/** The room SDK's video view, remembering which user's video it shows (peerId). */
public class TkSurfaceViewRenderer extends SurfaceViewRenderer {

    private String peerId = "";

    public TkSurfaceViewRenderer(Context context) {
        super(context);
    }

    public TkSurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId == null ? "" : peerId;
    }
}
