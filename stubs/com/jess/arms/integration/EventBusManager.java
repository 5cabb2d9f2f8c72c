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

    /** Registers a subscriber that has @Subscribe methods; others are left alone. */
    public void register(Object subscriber) {
        if (haveAnnotation(subscriber) && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber);
    }

    private static boolean haveAnnotation(Object subscriber) {
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(org.greenrobot.eventbus.Subscribe.class)) return true;
            }
        }
        return false;
    }
}
