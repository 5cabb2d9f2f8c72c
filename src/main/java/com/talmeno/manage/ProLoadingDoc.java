package com.talmeno.manage;

import com.velmeren.room.TKNotificationCenter;

/**
 * Preloading of the room's course documents before the room connects. When the user skips the
 * preload, postTksdk tells the room SDK (notification 1023) to connect now.
 */
public class ProLoadingDoc {
    private static volatile ProLoadingDoc instance;

    public static ProLoadingDoc getInstance() {
        if (instance == null) {
            synchronized (ProLoadingDoc.class) {
                if (instance == null) {
                    instance = new ProLoadingDoc();
                }
            }
        }
        return instance;
    }

    public void postTksdk() {
        TKNotificationCenter.getInstance().postNotificationName(1023);
    }

    public void resetInstance() {
        instance = null;
    }
}
