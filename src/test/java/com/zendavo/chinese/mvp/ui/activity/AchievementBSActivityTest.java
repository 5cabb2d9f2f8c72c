package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.AppStartTest;
import com.zendavo.chinese.R;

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

/** Achievements per series against the stand-in server: the series rows and the two honour cards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class AchievementBSActivityTest {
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
    public void listsTheSeriesAndTheHonourCards() throws Exception {
        AchievementBSActivity activity = Robolectric.buildActivity(AchievementBSActivity.class).setup().get();

        RecyclerView series = activity.findViewById(R.id.rvAchievement);
        waitFor(() -> series.getAdapter().getItemCount() > 0);
        assertTrue(activity.tvWisdom.getText().length() > 0);
        assertTrue(activity.tvHonor.getText().length() > 0);
    }
}
