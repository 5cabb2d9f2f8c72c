package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.AppStartTest;
import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.UserBean;

import java.util.function.BooleanSupplier;

import app.click.UserManager;

import server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** My achievements against the stand-in server: user card, lessons taken, honour and medal lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class ProfileAchievementActivityTest {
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
    public void showsTheUserCardLessonCountAndMedals() throws Exception {
        UserBean user = new UserBean();
        user.setNickname("Xiaoyu");
        user.setGender(-1);
        user.setBirthday("2018-05-01");
        UserManager.getInstance().setUser(user);

        ProfileAchievementActivity activity = Robolectric.buildActivity(ProfileAchievementActivity.class).setup().get();

        assertEquals("Xiaoyu", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        TextView lessons = activity.findViewById(R.id.tv_course_number);
        waitFor(() -> lessons.getText().toString().endsWith(" 节"));
        RecyclerView honours = activity.findViewById(R.id.rv_medal_achievement);
        RecyclerView medals = activity.findViewById(R.id.rv_class_achievement);
        waitFor(() -> honours.getAdapter().getItemCount() > 0 && medals.getAdapter().getItemCount() > 0);
    }
}
