/*
 * Keeps one lazily created OkHttp client for the whole app and sends GET and form POST requests
 * through it without blocking the caller. Callers take the singleton from getInstance, then call
 * getDataAsyn or postDataAsyn with a NetCall. Both build a Request and pass it to enqueue, which
 * forwards OkHttp's callback to the NetCall and closes the response afterwards. cancelCall acts on
 * the shared client's dispatcher, so it stops requests from every caller, not only one screen's.
 */
package com.velmeren.utils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The room's shared OkHttp client: asynchronous GET and form POST.
 */
public class OkHttpUtils {

    /** Outcome of a request; success gets every reply, whatever its status code. */
    public interface NetCall {
        void success(Call call, Response response) throws IOException;

        void failed(Call call, IOException e);
    }

    /**
     * Volatile so that, under the double-checked locking in getInstance, other threads see a fully
     * built instance and never a half-constructed one.
     */
    private static volatile OkHttpUtils instance;

    private final OkHttpClient client;

    private OkHttpUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                // Checked again under the lock because two threads can both pass the outer check;
                // only the first one to enter creates the client.
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** Cancels every request that is queued or running. */
    public void cancelCall() {
        client.dispatcher().cancelAll();
    }

    public void getDataAsyn(String url, NetCall netCall) {
        enqueue(new Request.Builder().url(url).get().build(), netCall);
    }

    /**
     * A null params map sends an empty form body rather than failing.
     */
    public void postDataAsyn(String url, Map<String, String> params, NetCall netCall) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            // Values that are not text (numbers, booleans) are sent as their text.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) params).entrySet()) {
                // Entries with a null key or value are dropped from the form, not sent as empty
                // fields.
                if (entry.getKey() != null && entry.getValue() != null) {
                    body.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), netCall);
    }

    private void enqueue(Request request, final NetCall netCall) {
        // OkHttp runs both callbacks on its own worker threads, so NetCall code must switch to the
        // main thread before it touches views.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                netCall.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is closed once success returns or throws, so success must read the
                // body inside the call; a body kept for later is already closed.
                try {
                    netCall.success(call, response);
                } finally {
                    response.close();
                }
            }
        });
    }
}
