package com.zalnotra.room;

/**
 * Exception log text of the room SDK (same rules as LogMsgUtil).
 */
public class LogHelper {

    public static String appendExceptionMessage(Throwable e, StringBuilder prefix) {
        return LogMsgUtil.javaExceptionText(e, prefix);
    }

    public static void logException(StackTraceElement caller, String message, String tag, Throwable e) {
        LogMsgUtil.logException(caller, message, tag, e);
    }
}
