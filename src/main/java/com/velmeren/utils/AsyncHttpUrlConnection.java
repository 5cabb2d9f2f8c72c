/*
 * send starts a fresh thread per call that runs sendHttpMessage: open the connection, set
 * timeouts, write the body only for POST, then read the whole reply on a 200. The result goes to
 * onHttpComplete or onHttpError on that worker thread, so a caller that needs its own thread must
 * post the result there. setContentType only matters when called before send, and only for POST.
 */
package com.velmeren.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * One HTTP request on its own thread with HttpURLConnection: the message is the body (a form
 * query string) for POST and is not sent for GET.
 */
public class AsyncHttpUrlConnection {

    /**
     * Applies separately to connecting and to each read, so a whole request can take longer than 8
     * seconds.
     */
    private static final int HTTP_TIMEOUT_MS = 8000;

    public interface AsyncHttpEvents {
        void onHttpError(String errorMessage);

        void onHttpComplete(String response);
    }

    private final String method;
    private final String url;
    private final String message;
    private final AsyncHttpEvents events;
    private String contentType = "application/x-www-form-urlencoded; charset=utf-8";

    public AsyncHttpUrlConnection(String method, String url, String message, AsyncHttpEvents events) {
        this.method = method;
        this.url = url;
        this.message = message;
        this.events = events;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void send() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendHttpMessage();
            }
        }, "AsyncHttpUrlConnection").start();
    }

    private void sendHttpMessage() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // A null message becomes an empty body, so a POST then sends a Content-Length of 0.
            byte[] postData = message == null ? new byte[0] : message.getBytes(StandardCharsets.UTF_8);
            connection.setRequestMethod(method);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setConnectTimeout(HTTP_TIMEOUT_MS);
            connection.setReadTimeout(HTTP_TIMEOUT_MS);
            boolean doOutput = "POST".equals(method);
            if (doOutput) {
                connection.setDoOutput(true);
                // The length is known beforehand, so the body is streamed with a fixed
                // Content-Length instead of being buffered.
                connection.setFixedLengthStreamingMode(postData.length);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(postData);
                out.close();
            }
            int responseCode = connection.getResponseCode();
            // Any other code, including other 2xx codes such as 204, is reported as an error and
            // the body is never read.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                events.onHttpError("Non-200 response to " + method + " to URL: " + url + " : " + responseCode);
                return;
            }
            InputStream in = connection.getInputStream();
            // The \A delimiter makes the whole stream one token, so next() returns the full body;
            // an empty body has no token, hence the "" fallback.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            String response = scanner.hasNext() ? scanner.next() : "";
            in.close();
            events.onHttpComplete(response);
        } catch (IOException e) {
            events.onHttpError("HTTP " + method + " to " + url + " error: " + e.getMessage());
        } finally {
            // Runs after success, error and the early return alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
