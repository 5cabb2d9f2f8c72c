package com.av.xrtc.type;

/** HIDDEN fills the view and crops; FIT shows the whole frame. */
public enum RenderMode {
    HIDDEN, FIT
}
