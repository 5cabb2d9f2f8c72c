package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;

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

/** The review list filtered through the cascade popup, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeriesDetailActivityTest.ServerApplication.class)
public class ReviewConsolidateActivityTest {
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
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void seriesAndBookPickedInThePopupReloadTheListFilteredByThem() throws Exception {
        ReviewConsolidateActivity activity = Robolectric.buildActivity(ReviewConsolidateActivity.class).setup().get();
        waitFor(() -> activity.papers.size() == 2);
        activity.findViewById(R.id.tv_all).performClick();
        waitFor(() -> activity.papers.size() == 2);

        activity.findViewById(R.id.cl_condition).performClick();
        waitFor(() -> activity.filterPopup.isShowing() && activity.filterPopup.leftItems.size() == 1);
        View popup = activity.filterPopup.getContentView();
        tapRow(popup.findViewById(R.id.list_group), 0);
        waitFor(() -> activity.filterPopup.rightItems.size() == 1);
        assertEquals(1, activity.selectedIds.get(0));
        tapRow(popup.findViewById(R.id.list_child), 0);
        assertEquals(Integer.valueOf(11), activity.selectedBookId);

        activity.papers.clear();
        popup.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> activity.papers.size() == 2);
        assertTrue(!activity.filterPopup.isShowing() && activity.findViewById(R.id.cl_condition).isSelected());
    }
}
