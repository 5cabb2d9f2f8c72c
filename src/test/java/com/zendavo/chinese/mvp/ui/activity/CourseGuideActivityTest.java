package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.ReadingPlanBean;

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

/** The reading guide and the reading plan of a class, opened from the course screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeriesDetailActivityTest.ServerApplication.class)
public class CourseGuideActivityTest {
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

    @Test
    public void guideRevealsTheAnswerAndRemembersItForTheNextVisit() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CourseGuideActivity.class).putExtra("id", 111);
        CourseGuideActivity guide = Robolectric.buildActivity(CourseGuideActivity.class, start).setup().get();
        TextView question = guide.findViewById(R.id.tv_question);
        waitFor(() -> question.getText().toString().equals("How many ducks are there?"));
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.tv_answer).getVisibility());

        guide.findViewById(R.id.btn_see_answer).performClick();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.tv_answer).getVisibility());
        assertTrue(((TextView) guide.findViewById(R.id.tv_answer)).getText().toString().contains("三只"));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_finish).getVisibility());

        // Seen answers are kept per student: the guide opened again counts as done and closes at once.
        CourseGuideActivity again = Robolectric.buildActivity(CourseGuideActivity.class, start).setup().get();
        waitFor(() -> again.questions != null);
        assertTrue(again.allAnswered);
        again.findViewById(R.id.iv_close).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void readingPlanListsTheBooksPlansAndMarksATappedOneDone() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ReadingPlanActivity.class).putExtra("id", 11);
        ReadingPlanActivity activity = Robolectric.buildActivity(ReadingPlanActivity.class, start).setup().get();
        RecyclerView plans = activity.findViewById(R.id.rv_plan);
        waitFor(() -> plans.getAdapter().getItemCount() == 2);
        assertEquals("《Level 1 Volume 1》", ((TextView) activity.findViewById(R.id.tv_article_title)).getText().toString());

        waitFor(() -> plans.findViewHolderForAdapterPosition(0) != null);
        plans.findViewHolderForAdapterPosition(0).itemView.findViewById(2131296998).performClick();
        ReadingPlanBean.Plan first = (ReadingPlanBean.Plan) activity.plans.get(0);
        waitFor(() -> first.getFinished() == 1);
    }
}
