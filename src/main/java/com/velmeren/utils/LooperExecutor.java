package com.velmeren.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs tasks one after another on its own thread (the media thread).
 */
public class LooperExecutor {

    private HandlerThread thread;
    private Handler handler;

    public synchronized void requestStart() {
        if (thread != null) {
            return;
        }
        thread = new HandlerThread("LooperExecutor");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public synchronized void requestStop() {
        if (thread == null) {
            return;
        }
        thread.quitSafely();
        thread = null;
        handler = null;
    }

    public synchronized boolean checkOnLooperThread() {
        return thread != null && Thread.currentThread() == thread;
    }

    /** Runs the task on the executor thread (at once when already on it); started on first use. */
    public void execute(Runnable runnable) {
        Handler target;
        synchronized (this) {
            if (handler == null) {
                requestStart();
            }
            target = handler;
        }
        if (Thread.currentThread() == target.getLooper().getThread()) {
            runnable.run();
        } else {
            target.post(runnable);
        }
    }
}
