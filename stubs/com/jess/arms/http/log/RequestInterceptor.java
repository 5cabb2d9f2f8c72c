/* Stand-in for MVPArms (not served): written from the callers in this tree. */
package com.jess.arms.http.log;

import android.util.Log;

import androidx.annotation.Nullable;

import com.jess.arms.http.GlobalHttpHandler;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Hands each request and response body to the GlobalHttpHandler and logs them at the chosen level.
 */
public final class RequestInterceptor implements Interceptor {
    private static final String TAG = "RequestInterceptor";
    /** Bodies larger than this are not read for the handler. */
    private static final long MAX_PEEK = 1024L * 1024L;

    public enum Level {
        /** Logs nothing. */
        NONE,
        /** Logs requests only. */
        REQUEST,
        /** Logs responses only. */
        RESPONSE,
        /** Logs both. */
        ALL
    }

    @Nullable
    private final GlobalHttpHandler handler;
    private final Level printLevel;

    public RequestInterceptor(@Nullable GlobalHttpHandler handler, Level printLevel) {
        this.handler = handler;
        this.printLevel = printLevel == null ? Level.ALL : printLevel;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (handler != null) request = handler.onHttpRequestBefore(chain, request);
        if (printLevel == Level.ALL || printLevel == Level.REQUEST) {
            Log.d(TAG, "--> " + request.method() + " " + request.url());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1000000L;
        ResponseBody body = response.body();
        String bodyString = null;
        if (body != null && isParseable(body.contentType())) {
            // MVPArms' interceptor decodes gzip and zlib response bodies before passing them on,
            // but this stub does not. peekBody also copies at most MAX_PEEK bytes, so the handler
            // and the log get only the first 1 MiB of a larger body.
            bodyString = response.peekBody(MAX_PEEK).string();
        }
        if (printLevel == Level.ALL || printLevel == Level.RESPONSE) {
            Log.d(TAG, "<-- " + response.code() + " " + response.request().url() + " (" + tookMs + " ms) "
                    + (bodyString == null ? "" : bodyString));
        }
        if (handler != null) return handler.onHttpResultResponse(bodyString, chain, response);
        return response;
    }

    private static boolean isParseable(MediaType mediaType) {
        if (mediaType == null) return false;
        return isText(mediaType) || isJson(mediaType) || isXml(mediaType) || isForm(mediaType) || isHtml(mediaType);
    }

    private static boolean isText(MediaType mediaType) {
        return mediaType != null && "text".equals(mediaType.type());
    }

    public static boolean isJson(MediaType mediaType) {
        return mediaType != null && mediaType.subtype() != null && mediaType.subtype().toLowerCase().contains("json");
    }

    private static boolean isXml(MediaType mediaType) {
        return mediaType != null && mediaType.subtype() != null && mediaType.subtype().toLowerCase().contains("xml");
    }

    private static boolean isHtml(MediaType mediaType) {
        return mediaType != null && mediaType.subtype() != null && mediaType.subtype().toLowerCase().contains("html");
    }

    private static boolean isForm(MediaType mediaType) {
        return mediaType != null && mediaType.subtype() != null && mediaType.subtype().toLowerCase().contains("x-www-form-urlencoded");
    }
}
