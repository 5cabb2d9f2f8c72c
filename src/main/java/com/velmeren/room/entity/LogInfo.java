package com.velmeren.room.entity;

/**
 * Log set-up: the lowest level written, the folder of the log files and whether logcat gets
 * the lines too.
 */
public class LogInfo {
    public int filter;
    public String logFilePath;
    public boolean isOutPutLogcat;
}
