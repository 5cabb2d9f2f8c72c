/*
 * Provides one lazily created, process-wide OkHttpClient. getInstance uses double-checked locking
 * on a volatile field, so only one instance is built and other threads see it fully built. newCall
 * only creates the Call, and the caller chooses execute or enqueue.
 */
package store;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** One shared OkHttp client for plain downloads outside Retrofit (the PDF preview). */
public final class HttpClientManager {

    private static volatile HttpClientManager instance;

    /**
     * Each call gets a 25 s connect timeout and a 30 s read timeout; every other setting is
     * OkHttp's default.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(25, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private HttpClientManager() {
    }

    public static HttpClientManager getInstance() {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    public Call newCall(Request request) {
        return client.newCall(request);
    }
}
