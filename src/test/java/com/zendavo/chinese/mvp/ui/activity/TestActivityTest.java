package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.AppStartTest;
import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.BookSeriesBean;

import java.util.function.BooleanSupplier;

import server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The test centre against the stand-in server: the book-series spinner and the first page of unit tests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class TestActivityTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // The app started as from its manifest on the stand-in server; the student signs in on the login screen.
        server = AppStartTest.server;
        LoginActivityTest.smsLogin();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() throws Exception {
        // ButterKnife re-enables clicks (a static flag) from a posted task: run it before the next test signs in.
        shadowOf(Looper.getMainLooper()).idle();
        LoginActivityTest.forgetClicks();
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
