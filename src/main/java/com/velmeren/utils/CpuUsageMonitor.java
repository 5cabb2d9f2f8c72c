/*
 * Measures this process's CPU load from process CPU time over elapsed real time between samples,
 * and can report it to a listener on a timer; each getAppCpuUsage call, direct or timed, measures
 * the span since the previous call.
 */
package com.velmeren.utils;

import android.os.Handler;
import android.os.SystemClock;

public class CpuUsageMonitor {

    public static class CpuUsage {
        /**
         * 应用实际占用 CPU 百分比（受核心数影响）
         */
        public final double usageActual;

        /**
         * 均摊到单核的 CPU 百分比
         */
        public final double usagePerCore;

        public CpuUsage(double usageActual, double usagePerCore) {
            this.usageActual = usageActual;
            this.usagePerCore = usagePerCore;
        }
    }

    public interface CpuUsageListener {
        void onCpuUsage(CpuUsage usage);
    }

    private final CpuUsageListener listener;
    private long lastCpuTime = 0;
    private long lastAppTime = 0;

    private final int coreCount;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so timed samples and
     * listener calls run there.
     */
    private final Handler handler = new Handler();
    private boolean running = false;
    private long intervalMs = 1000;

    public CpuUsageMonitor(CpuUsageListener listener) {
        this.listener = listener;
        this.coreCount = Runtime.getRuntime().availableProcessors();
    }

    /**
     * 获取当前应用 CPU 使用率
     */
    public CpuUsage getAppCpuUsage() {
        // The first call only records a baseline and returns zeros; e.g. 500 ms CPU over 1000 ms
        // gives 50%, or 12.5% per core on four cores.
        long cpuTime = android.os.Process.getElapsedCpuTime();
        long realTime = SystemClock.elapsedRealtime();

        if (lastCpuTime == 0 || lastAppTime == 0) {
            lastCpuTime = cpuTime;
            lastAppTime = realTime;
            return new CpuUsage(0.0, 0.0);
        }

        long deltaAppTime = realTime - lastAppTime;
        long deltaCpuTime = cpuTime - lastCpuTime;

        // 避免除以 0
        if (deltaAppTime <= 0) deltaAppTime = 1;

        // 当前进程占用的总 CPU 百分比
        double usageActual = ((double) deltaCpuTime / (double) deltaAppTime) * 100.0;

        // 均摊到单核的 CPU 百分比
        double usagePerCore = usageActual / coreCount;
        // Only the per-core value is capped at 100; usageActual can exceed 100 when several cores
        // are busy.
        if (usagePerCore > 100) usagePerCore = 100;
        if (usageActual < 0) usageActual = 0;
        if (usagePerCore < 0) usagePerCore = 0;

        lastCpuTime = cpuTime;
        lastAppTime = realTime;

        return new CpuUsage(usageActual, usagePerCore);
    }

    /**
     * 开始定时输出
     *
     * @param intervalMs 间隔毫秒
     */
    public void start(long intervalMs) {
        // A repeated start while running is ignored, so the old interval stays.
        if (running) return;
        this.intervalMs = intervalMs;
        running = true;
        handler.post(sampleRunnable);
    }

    /**
     * 停止定时输出
     */
    public void stop() {
        running = false;
        handler.removeCallbacks(sampleRunnable);
    }

    private final Runnable sampleRunnable = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            CpuUsage usage = getAppCpuUsage();
            if (listener != null) {
                listener.onCpuUsage(usage);
            }
            // The next sample is scheduled intervalMs after this one ends, so the period also
            // includes the sampling and listener time.
            handler.postDelayed(this, intervalMs);
        }
    };
}
