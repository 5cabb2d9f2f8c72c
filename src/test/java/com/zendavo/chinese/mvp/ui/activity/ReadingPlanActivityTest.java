package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.ReadingPlanBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A book's reading plan: its tasks listed, and a task marked done on the server. */
public class ReadingPlanActivityTest extends ServerActivityTest {

    private ReadingPlanActivity open() throws InterruptedException {
        // As CourseActivity opens it: the book id of the lesson (book 11).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingPlanActivity.class).putExtra("id", 11);
        ReadingPlanActivity activity = Robolectric.buildActivity(ReadingPlanActivity.class, intent).setup().get();
        waitFor(() -> activity.plans.size() == 2);
        return activity;
    }

    @Test
    public void listsTheTasksAndMarksTheTappedOneDone() throws Exception {
        ReadingPlanActivity activity = open();
        assertEquals("《Level 1 Volume 1》", ((TextView) activity.findViewById(R.id.tv_article_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_plan);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_reading_status).performClick();

        ReadingPlanBean.Plan second = (ReadingPlanBean.Plan) activity.plans.get(1);
        waitFor(() -> second.getFinished() == 1);
        assertEquals(0, ((ReadingPlanBean.Plan) activity.plans.get(0)).getFinished());
        // Kept by the server: the plan opens again with that task done.
        assertEquals(1, ((ReadingPlanBean.Plan) open().plans.get(1)).getFinished());
    }
}
