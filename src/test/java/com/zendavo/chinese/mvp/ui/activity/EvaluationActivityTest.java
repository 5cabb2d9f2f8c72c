/*
 * Opens the past-lessons screen from the main menu, taps a button on lesson 501's row and checks
 * what that button starts. The evaluation button should open a screen showing the teacher, time,
 * course content, shown content and scores. The replay button should open the MP4 player with the
 * recording's URL and key. tapLesson has a second overload that takes a review screen that is
 * already open.
 */
package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.CourseCombBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A finished lesson's evaluation, opened from its row in the past lessons, against the stand-in server. */
public class EvaluationActivityTest extends ServerActivityTest {

    /** Past lessons: taps the given button of the row of the lesson and returns what it started. */
    static Intent tapLesson(int lesson, int button) throws Exception {
        // Builds the main screen, taps its review entry, and hands the screen it opened to the
        // overload below.
        return tapLesson(LoginActivityTest.openFromMain(R.id.tv_main_review), lesson, button);
    }

    static Intent tapLesson(ReviewCourseActivity review, int lesson, int button) throws Exception {
        // Waits for the server's lessons, because the search loop below has no bound of its own.
        waitFor(() -> !review.displayCourses.isEmpty());
        int row = 0;
        while (((CourseCombBean) review.displayCourses.get(row)).getDatebooksBean().getId() != lesson) row++;
        TestDetailActivityTest.tapRow(review.findViewById(R.id.rv_course), row, button);
        // The tap may start its activity only after asynchronous work, so the test waits until an
        // intent is queued before popping it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void lessonEvaluationShowsTheTeachersCommentAndScores() throws Exception {
        Intent intent = tapLesson(501, R.id.tv_enter_class);
        assertEquals(EvaluationActivity.class.getName(), intent.getComponent().getClassName());
        EvaluationActivity activity = Robolectric.buildActivity(EvaluationActivity.class, intent).setup().get();

        assertEquals("Teacher Zhou", ((TextView) activity.findViewById(R.id.tv_teaName)).getText().toString());
        assertEquals("2026-12-10 18:00-18:25", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        TextView content = activity.findViewById(R.id.tv_courseContent);
        // Course content is filled in later than the name and time, which are asserted straight
        // after setup; only this field needs the wait.
        waitFor(() -> content.getText().length() > 0);
        assertEquals("Numbers one to ten", content.getText().toString());
        assertEquals("Counted to ten without help", ((TextView) activity.findViewById(R.id.tv_shownContent)).getText().toString());
        RecyclerView scores = activity.findViewById(R.id.rv_score);
        // Checks only that there are scores and that their group is visible, not the score values.
        assertTrue(scores.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.group_score).getVisibility());
    }

    /** The replay button of a lesson recorded as an MP4 opens the player on that file. */
    @Test
    public void mp4ReplayOpensThePlayer() throws Exception {
        Intent intent = tapLesson(501, R.id.iv_play_back);
        assertEquals(PlayMp4Activity.class.getName(), intent.getComponent().getClassName());
        // The player receives an absolute URL built on this run's server base, plus the key of the
        // recording.
        assertEquals(server.baseUrl() + "files/replay-501.mp4", intent.getStringExtra("Mp4_Url"));
        assertEquals("20261210-1800-1825-TeacherZhou", intent.getStringExtra("activity_key"));
    }
}
