/*
 * Adapts EventBus logging to Android logcat under the tag "EventBus". A static check records
 * whether android.util.Log can be loaded. Each log call converts the java.util.logging level to a
 * logcat priority and prints the message, appending the stack trace when a Throwable is given.
 */
package app.log.eventbus;

import android.util.Log;

import java.util.logging.Level;

import org.greenrobot.eventbus.Logger;

/**
 * EventBus 日志适配器
 * 
 */
public final class AndroidEventBusLogger implements Logger {

    /**
     * Computed once when the class loads, by trying to load android.util.Log by name.
     */
    public static final boolean hasAndroidLog;

    static {
        boolean androidLog;
        try {
            Class.forName("android.util.Log");
            androidLog = true;
        } catch (ClassNotFoundException exception) {
            androidLog = false;
        }
        hasAndroidLog = androidLog;
    }

    /**
     * Maps level values by threshold. FINEST (300) gives VERBOSE, FINE (500) and CONFIG (700) give
     * DEBUG, INFO (800) gives INFO, WARNING (900) gives WARN, and SEVERE (1000) or above gives
     * ERROR.
     */
    public static int levelToPriority(Level level) {
        int intValue = level.intValue();
        if (intValue < 800) { // below INFO
            if (intValue < 500) { // below FINE
                return Log.VERBOSE;
            } else {
                return Log.DEBUG;
            }
        } else {
            if (intValue < 900) { // below WARNING
                return Log.INFO;
            } else {
                if (intValue < 1000) {
                    return Log.WARN;
                } else {
                    return Log.ERROR;
                }
            }
        }
    }

    @Override
    public void log(Level level, String msg) {
        // OFF has the largest int value, so without this check it would map to ERROR and be
        // printed.
        if (level != Level.OFF) {
            Log.println(levelToPriority(level), "EventBus", msg);
        }
    }

    @Override
    public void log(Level level, String msg, Throwable throwable) {
        if (level != Level.OFF) {
            // The stack trace goes after a newline in the same println call, so message and trace
            // form a single log entry.
            Log.println(levelToPriority(level), "EventBus", msg + "\n" + Log.getStackTraceString(throwable));
        }
    }

}
