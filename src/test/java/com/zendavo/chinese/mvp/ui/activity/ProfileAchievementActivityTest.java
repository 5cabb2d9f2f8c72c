package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.UserBean;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import api.OralDialogClickHandler;
import app.click.UserManager;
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

/** My achievements against the stand-in server: user card, lessons taken, honour and medal lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeriesDetailActivityTest.ServerApplication.class)
public class ProfileAchievementActivityTest {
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
