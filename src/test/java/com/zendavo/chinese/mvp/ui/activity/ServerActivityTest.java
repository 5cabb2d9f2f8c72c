package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import api.OralDialogClickHandler;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** For screen tests: the stand-in server on loopback, the test student signed in, and its API for preparing state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeriesDetailActivityTest.ServerApplication.class)
public abstract class ServerActivityTest {
    protected AppServer server;
    /** The server's API as the signed-in student. */
    protected OralDialogClickHandler api;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(Paths.get("stubs/server/data.json")).start(0);
        SeriesDetailActivityTest.ServerApplication.baseUrl = server.baseUrl();
        api = new Retrofit.Builder().baseUrl(server.baseUrl()).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("authorization", SeriesDetailActivityTest.ServerApplication.token).build())).build())
                .addConverterFactory(GsonConverterFactory.create()).build().create(OralDialogClickHandler.class);
        SeriesDetailActivityTest.ServerApplication.token = api.login("13800000001", "1", "read123", 2, 40, "device", "86")
                .blockingFirst().getData().getAuthorization();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (and its frames) until the answers of the io threads have arrived. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets posted work run, e.g. ButterKnife's re-enabling of clicks after one. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
