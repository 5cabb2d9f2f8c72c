package com.velmeren.room;

import com.velmeren.media.TKMediaEngine;

/**
 * The room's device manager, bound to the media engine that owns the camera and microphone.
 */
public class TKDeviceManager {

    private final TKMediaEngine mediaEngine;

    public TKDeviceManager(TKMediaEngine mediaEngine) {
        this.mediaEngine = mediaEngine;
    }
}
