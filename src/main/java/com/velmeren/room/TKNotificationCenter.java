/*
 * A process-wide singleton that maps notification ids to lists of delegates. Posting from the main
 * thread delivers synchronously, inside the caller. Posting from any other thread queues the
 * delivery on the main looper, so it happens later and in post order. A post for an id with no
 * observers is dropped rather than stored.
 */
package com.velmeren.room;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Posts room notifications (numbered ids, e.g. 1003 room files, 1004 remote messages) to the
 * delegates that observe each id. Delivery happens on the main thread.
 */
public class TKNotificationCenter {

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Object... args);
    }

    private static volatile TKNotificationCenter instance;

    /**
     * Each id gets a CopyOnWriteArrayList, so adding and removing delegates from other threads
     * does not disturb a delivery in progress.
     */
    private final ConcurrentHashMap<Integer, List<NotificationCenterDelegate>> observers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TKNotificationCenter getInstance() {
        if (instance == null) {
            synchronized (TKNotificationCenter.class) {
                if (instance == null) {
                    instance = new TKNotificationCenter();
                }
            }
        }
        return instance;
    }

    public void addObserver(NotificationCenterDelegate observer, int id) {
        List<NotificationCenterDelegate> list = observers.get(id);
        if (list == null) {
            // putIfAbsent followed by a fresh get means that two threads adding the first observer
            // for an id end up sharing one list.
            observers.putIfAbsent(id, new CopyOnWriteArrayList<>());
            list = observers.get(id);
        }
        // The same delegate registered twice for one id is kept once and is notified once per
        // post.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public void removeObserver(NotificationCenterDelegate observer, int id) {
        List<NotificationCenterDelegate> list = observers.get(id);
        if (list != null) {
            list.remove(observer);
        }
    }

    public void postNotificationName(final int id, final Object... args) {
        // On the main thread the delegates have already run by the time this method returns; from
        // other threads they run after the posted Runnable is dequeued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(id, args);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(id, args);
                }
            });
        }
    }

    private void deliver(int id, Object... args) {
        List<NotificationCenterDelegate> list = observers.get(id);
        if (list == null) {
            return;
        }
        // Iterates over a copy made before the loop, so delegates added or removed by a delegate
        // during this pass do not change who receives it.
        for (NotificationCenterDelegate delegate : new ArrayList<>(list)) {
            delegate.didReceivedNotification(id, args);
        }
    }
}
