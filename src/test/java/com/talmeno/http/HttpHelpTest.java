/*
 * Exercises HttpHelp's post against a JDK HttpServer on loopback that records each request path
 * and answers every request with status 500. The host names in the target URLs are only path
 * segments on that server. A URL that HttpHelp derives for a retry therefore still reaches the
 * server and shows up as a second recorded path. postAndCountFailures posts once and counts how
 * often the failure callback fires. One test expects the main host to be retried once on the
 * backup host, and the other expects a different host to fail with no retry.
 */
package com.talmeno.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** HttpHelp's backup-host retry, against a loopback server that fails every request. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class HttpHelpTest {
    private HttpServer server;
    /**
     * The server's handler thread writes this list while the test thread reads it, hence the
     * copy-on-write list.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            byte[] body = "{\"result\":-1}".getBytes();
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private int postAndCountFailures(String url) throws InterruptedException {
        AtomicInteger failures = new AtomicInteger();
        HttpHelp.getInstance().post(url, new ResponseCallBack() {
            @Override
            public void success(int statusCode, JSONObject response) {
            }

            @Override
            public void failure(int statusCode, Throwable throwable, JSONObject errorResponse) {
                failures.incrementAndGet();
            }
        });
        // Polls up to 100 times at 50 ms, about five seconds in all, draining the main looper each
        // time so that a callback posted there can run.
        for (int i = 0; i < 100 && failures.get() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Waits a little longer after the first failure, so that a second failure callback from a
        // retry would also be counted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return failures.get();
    }

    @Test
    public void mainHostFailureIsRetriedOnceOnTheBackupHost() throws Exception {
        assertEquals(1, postAndCountFailures(base + "api.lessonhost-main.example/ClientAPI/x"));
        assertEquals(List.of("/api.lessonhost-main.example/ClientAPI/x", "/api.lessonhost-backup.example/ClientAPI/x"), paths);
    }

    @Test
    public void otherHostFailureIsReportedWithoutRetry() throws Exception {
        assertEquals(1, postAndCountFailures(base + "api.lessonhost-other.example/ClientAPI/x"));
        assertEquals(List.of("/api.lessonhost-other.example/ClientAPI/x"), paths);
    }
}
