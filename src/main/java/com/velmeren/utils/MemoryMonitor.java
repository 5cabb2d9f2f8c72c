/*
 * Samples system and process memory at a fixed interval and sends each sample to a listener. start
 * posts sampleRunnable to a Handler, which takes the Looper of the thread that creates the
 * monitor. The runnable reads memory, calls the listener and posts itself again while running is
 * true. stop clears running and removes any pending post. running and intervalMs are plain fields,
 * read by the runnable on the handler's thread.
 */
package com.velmeren.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.util.Log;

public class MemoryMonitor {
    private static final String TAG = "MemoryMonitor";

    public interface MemoryUsageListener {
        void onMemoryUsage(MemoryUsage usage);
    }

    public static class MemoryUsage {
        // 系统内存
        public final long systemTotalMb;
        public final long systemAvailableMb;
        public final float systemUsedPercent;

        // 当前app内存
        public final long appTotalMb;
        public final long appJavaHeapMb;
        public final long appNativeHeapMb;
        public final long appPssMb;

        public MemoryUsage(long systemTotalMb, long systemAvailableMb, float systemUsedPercent,
                           long appJavaHeapMb, long appNativeHeapMb, long appPssMb) {
            this.systemTotalMb = systemTotalMb;
            this.systemAvailableMb = systemAvailableMb;
            this.systemUsedPercent = systemUsedPercent;
            this.appJavaHeapMb = appJavaHeapMb;
            this.appNativeHeapMb = appNativeHeapMb;
            this.appPssMb = appPssMb;
            // Total PSS already covers the Java and native heaps, e.g. 150 MB.
            this.appTotalMb = appPssMb;
        }
    }

    private final Context context;
    private final MemoryUsageListener listener;

    private final Handler handler = new Handler();
    private final int pid = android.os.Process.myPid();
    private boolean running = false;
    private long intervalMs = 2000L;

    public MemoryMonitor(Context context, MemoryUsageListener listener) {
        // Keeps the application context, so the monitor does not hold on to the activity or
        // service that created it.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    private final Runnable sampleRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the loop if a run was already under way when stop was called.
            if (!running) return;
            MemoryUsage usage = getMemoryUsage();
            // A failed sample returns null and skips the listener, but the next run is still
            // scheduled.
            if (listener != null && usage != null) {
                listener.onMemoryUsage(usage);
            }
            // The next run is posted after sampling, so the interval counts from the end of each
            // sample.
            handler.postDelayed(this, intervalMs);
        }
    };

    private MemoryUsage getMemoryUsage() {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) return null;
            // 系统内存
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // Byte counts are divided down to whole megabytes: 3,900,000,000 bytes gives 3719 MB.
            long sysTotalMb = mi.totalMem / 1024 / 1024;
            long sysAvailMb = mi.availMem / 1024 / 1024;
            // The zero check avoids dividing by zero. With 3719 MB total and 1200 MB available,
            // the result is 2519 * 100 / 3719, about 67.7 percent.
            float sysUsedPercent = sysTotalMb > 0 ? (sysTotalMb - sysAvailMb) * 100f / sysTotalMb : 0f;

            // 进程内存
            long appPssMb = am.getProcessMemoryInfo(new int[]{pid})[0].getTotalPss() / 1024; // 总pss
            // getTotalPss reports kilobytes, so one division by 1024 gives MB. The Java heap in
            // use (total minus free) and the native heap size are in bytes and are divided by
            // 1048576.
            long appJavaMb = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576L;
            // c++角度
            long appNativeHeapMb = Debug.getNativeHeapSize() / 1048576L;
            return new MemoryUsage(
                    sysTotalMb,
                    sysAvailMb,
                    sysUsedPercent,
                    appJavaMb,
                    appNativeHeapMb,
                    appPssMb
            );
        } catch (Exception e) {
            Log.w(TAG, "getMemoryUsage failed", e);
            return null;
        }
    }

    public void start(long intervalMs) {
        // A second start while running is ignored, and its interval is discarded.
        if (running) return;
        this.intervalMs = intervalMs;
        running = true;
        // post runs the first sample without waiting for the interval.
        handler.post(sampleRunnable);
    }

    public void stop() {
        running = false;
        // Removing the pending post, together with the cleared flag, means start can begin a new
        // loop later.
        handler.removeCallbacks(sampleRunnable);
    }
}
