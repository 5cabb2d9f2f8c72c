package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.BookSeriesBean;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import api.OralDialogClickHandler;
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
import org.robolectric.annotation.Config;

/** The test centre against the stand-in server: the book-series spinner and the first page of unit tests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeriesDetailActivityTest.ServerApplication.class)
public class TestActivityTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = new AppServer(Paths.get("stubs/server/data.json")).start(0);
        SeriesDetailActivityTest.ServerApplication.baseUrl = server.baseUrl();
        OralDialogClickHandler api = new Retrofit.Builder().baseUrl(server.baseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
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
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void listsTheUnitTestsAndTheBookSeries() throws Exception {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();

        assertTrue(activity.findViewById(R.id.tv_unit).isSelected());
        RecyclerView tests = activity.findViewById(R.id.rv_test);
        waitFor(() -> tests.getAdapter().getItemCount() > 0);
        Spinner series = activity.findViewById(R.id.s_test_type);
        waitFor(() -> series.getAdapter().getCount() > 1);
        assertEquals("教材分类", ((BookSeriesBean.ResultBean) series.getAdapter().getItem(0)).getName());
    }
}
