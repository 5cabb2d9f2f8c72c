package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zendavo.chinese.R;

import java.io.File;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A medal earned by passing a test, its certificate and its poster, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeriesDetailActivityTest.ServerApplication.class)
public class AchievementDetailActivityTest {
    private AppServer server;
    private OralDialogClickHandler api;

    @Before
    public void setUp() throws Exception {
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
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Passes test paper 1, which earns medal 601. */
    private void earnMedal() {
        int stuPaperId = api.getUserTestAdd(1).blockingFirst().getData().getId();
        String[] right = {"B", "AC", "B"};
        for (int n = 0; n < 3; n++) api.submitTest(stuPaperId * 1000 + n + 1, right[n]).blockingFirst();
        api.getTestScoreList(stuPaperId).blockingFirst();
    }

    @Test
    public void certificateShowsTheMedalAndOpensThePoster() throws Exception {
        earnMedal();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AchievementDetailActivity.class).putExtra("id", 601);
        AchievementDetailActivity activity = Robolectric.buildActivity(AchievementDetailActivity.class, start).setup().get();
        waitFor(() -> activity.adapter.getItemCount() == 1);
        assertEquals("Level 1 Volume 1", activity.tvBookName.getText().toString());
        assertEquals("Well done: you finished Level 1 Volume 1 and earned this medal.", activity.tvCongratulations.getText().toString());
        assertEquals(View.GONE, activity.tvDescription.getVisibility());

        activity.findViewById(R.id.btnSavePoster).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent poster = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AchievementPosterActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals(601, poster.getIntExtra("id", 0));
    }

    @Test
    public void posterHidesTheQrCodeOnRequestAndSavesAPicture() throws Exception {
        earnMedal();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AchievementPosterActivity.class).putExtra("id", 601);
        AchievementPosterActivity activity = Robolectric.buildActivity(AchievementPosterActivity.class, start).setup().get();
        waitFor(() -> activity.medal != null);
        activity.findViewById(R.id.btnSwitchSavePoster).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ivQrcode).getVisibility());

        activity.findViewById(R.id.btnSavePoster).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(activity.posterPath).length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSavePoster).getVisibility());
    }
}
