package com.talmeno.utils;

import com.velmeren.room.TKNotificationCenter;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The whiteboard's own notification center: numbered ids apart from the room SDK's, delivered on
 * the main thread like TKNotificationCenter's.
 */
public class NotificationCenter extends TKNotificationCenter {
    private static volatile NotificationCenter instance;
    private final Set<Integer> ids = ConcurrentHashMap.newKeySet();

    public static NotificationCenter getInstance() {
        if (instance == null) {
            synchronized (NotificationCenter.class) {
                if (instance == null) {
                    instance = new NotificationCenter();
                }
            }
        }
        return instance;
    }

    @Override
    public void addObserver(NotificationCenterDelegate observer, int id) {
        ids.add(id);
        super.addObserver(observer, id);
    }

    /** Removes the observer from every id. */
    public void removeObserver(NotificationCenterDelegate observer) {
        for (int id : ids) {
            removeObserver(observer, id);
        }
    }

    public void resetInstance() {
        instance = null;
    }
}
