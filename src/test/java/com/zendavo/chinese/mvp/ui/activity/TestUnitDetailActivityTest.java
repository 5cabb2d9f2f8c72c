package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;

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

/** A unit check against the stand-in server: one question at a time, each answer checked, then the score. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeriesDetailActivityTest.ServerApplication.class)
public class TestUnitDetailActivityTest {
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

    /** Picks an option row, goes on, and returns what the answer sheet was told. */
    private static android.os.Bundle answer(TestUnitDetailActivity activity, int row) throws Exception {
        RecyclerView options = activity.findViewById(R.id.rv_select);
        waitFor(() -> options.findViewHolderForAdapterPosition(row) != null);
        options.findViewHolderForAdapterPosition(row).itemView.findViewById(2131298313).performClick();
        Thread.sleep(510);
        activity.findViewById(R.id.iv_next).performClick();
        waitFor(() -> activity.bottomSheetDialog.isAdded());
        android.os.Bundle sheet = activity.bottomSheetDialog.getArguments();
        activity.bottomSheetDialog.dismiss();
        TestUnitDetailActivity.showNextQuestion(activity);
        return sheet;
    }

    @Test
    public void answersTheUnitCheckAndShowsTheResult() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TestUnitDetailActivity.class)
                .putExtra("paper_id", 2).putExtra("stu_paper_id", 0).putExtra("type", 0).putExtra("number", 0);
        TestUnitDetailActivity activity = Robolectric.buildActivity(TestUnitDetailActivity.class, start).setup().get();
        waitFor(() -> activity.totalCount == 2);
        assertEquals("“红”是什么颜色？", ((TextView) activity.findViewById(R.id.tv_question)).getText().toString());

        // Option A: right on the first question, wrong on the second, where the sheet names B.
        assertTrue(answer(activity, 0).getBoolean("right"));
        assertEquals("“蓝”是什么颜色？", ((TextView) activity.findViewById(R.id.tv_question)).getText().toString());
        android.os.Bundle second = answer(activity, 0);
        assertEquals(false, second.getBoolean("right"));
        assertEquals("B. blue", second.getString("answer"));
        // After the last question the paper is handed in and its score shown, one wrong.
        waitFor(() -> activity.resultDialog != null && activity.resultDialog.isAdded());
        assertEquals(1, activity.currentGroup);
    }
}
