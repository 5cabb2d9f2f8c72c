package com.zalnotra.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** The share of CPU time in use, from /proc/stat (0 where the system does not let an app read it). */
public class CpuStatUtil {

    public static int getUsedPercentValue(Context context) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            String line = reader.readLine();
            if (line == null || !line.startsWith("cpu")) {
                return 0;
            }
            String[] parts = line.trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < parts.length; i++) {
                total += Long.parseLong(parts[i]);
            }
            long idle = Long.parseLong(parts[4]);
            return total == 0 ? 0 : (int) ((total - idle) * 100 / total);
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
