package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A finished lesson's evaluation, opened as CourseAdapter opens it, against the stand-in server. */
public class EvaluationActivityTest extends ServerActivityTest {

    @Test
    public void lessonEvaluationShowsTheTeachersCommentAndScores() throws Exception {
        String lesson = "{\"id\":501,\"class_date\":\"2026-12-10\",\"class_time\":\"18:00-18:25\",\"comments_tea\":1,"
                + "\"alioss_url\":\"files/\",\"tutor\":{\"id\":7,\"name\":\"Teacher Zhou\"}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluationActivity.class)
                .putExtra("EvaluationActivity", lesson);
        EvaluationActivity activity = Robolectric.buildActivity(EvaluationActivity.class, intent).setup().get();

        assertEquals("Teacher Zhou", ((TextView) activity.findViewById(R.id.tv_teaName)).getText().toString());
        assertEquals("2026-12-10 18:00-18:25", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        TextView content = activity.findViewById(R.id.tv_courseContent);
        waitFor(() -> content.getText().length() > 0);
        assertEquals("Numbers one to ten", content.getText().toString());
        assertEquals("Counted to ten without help", ((TextView) activity.findViewById(R.id.tv_shownContent)).getText().toString());
        RecyclerView scores = activity.findViewById(R.id.rv_score);
        assertTrue(scores.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.group_score).getVisibility());
    }
}
