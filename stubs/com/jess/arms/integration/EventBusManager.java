/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.integration;

import org.greenrobot.eventbus.EventBus;

/** Posts app events on EventBus. */
public final class EventBusManager {
    private static volatile EventBusManager sInstance;

    private EventBusManager() {
    }

    public static EventBusManager getInstance() {
        if (sInstance == null) {
            synchronized (EventBusManager.class) {
                if (sInstance == null) sInstance = new EventBusManager();
            }
        }
        return sInstance;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
