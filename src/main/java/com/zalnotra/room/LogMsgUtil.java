package com.zalnotra.room;

import android.util.Log;

import org.json.JSONObject;

import thirdpatry.elvishew.xlog.XLog;

/**
 * Builds the room SDK's log lines: concatenations, a JSON payload after a prefix, and exception
 * text with its stack trace.
 */
public class LogMsgUtil {

    public static StringBuilder builderOf(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    public static String concat(Object... parts) {
        return builderOf(parts).toString();
    }

    public static String jsonLogText(JSONObject json, StringBuilder prefix) {
        return prefix.append(json == null ? "null" : json.toString()).toString();
    }

    public static String javaExceptionText(Throwable e, StringBuilder prefix) {
        return prefix.append(e.toString()).append('\n').append(Log.getStackTraceString(e)).toString();
    }

    /** Logs the message under the tag, with the line of the calling frame. */
    public static void logException(StackTraceElement caller, String message, String tag, Throwable e) {
        XLog.e(message, tag, caller == null ? 0 : caller.getLineNumber());
    }
}
