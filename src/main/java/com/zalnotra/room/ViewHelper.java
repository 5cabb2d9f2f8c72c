package com.zalnotra.room;

import org.json.JSONObject;

/**
 * Log text helpers of the room SDK (same rules as LogMsgUtil).
 */
public class ViewHelper {

    public static String appendExceptionMessage(Throwable e, StringBuilder prefix) {
        return prefix.append(e.toString()).toString();
    }

    public static String appendException(Throwable e, StringBuilder prefix) {
        return appendExceptionMessage(e, prefix);
    }

    public static String appendStackTrace(Throwable e, StringBuilder prefix) {
        return LogMsgUtil.javaExceptionText(e, prefix);
    }

    public static String appendJson(JSONObject json, StringBuilder prefix) {
        return LogMsgUtil.jsonLogText(json, prefix);
    }

    public static StringBuilder buildLogText(Object... parts) {
        return LogMsgUtil.builderOf(parts);
    }

    public static void logException(StackTraceElement caller, String message, String tag, Throwable e) {
        LogMsgUtil.logException(caller, message, tag, e);
    }
}
