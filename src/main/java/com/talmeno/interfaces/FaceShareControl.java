package com.talmeno.interfaces;

import com.talmeno.bean.TL_PadAction;

/**
 * Publishes the strokes a paint pad draws to the room.
 */
public interface FaceShareControl {
    void sendActions(int type, TL_PadAction action);
}
