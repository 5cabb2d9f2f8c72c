/*
 * Exercises the two buttons of the reading-guide dialog that the course list shows for lesson 502.
 * fromPreparation opens the course list from the main screen and scans for the row whose lesson id
 * is 502. It taps that row's guide button, waits for the dialog, taps the requested button and
 * returns the intent the click started. The guide test reveals an answer, then rebuilds the guide
 * from the same intent to check that the seen answer was kept. The plan test lists two plans and
 * marks the first one done.
 */
package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.CourseCombBean;
import com.zendavo.chinese.http.model.ReadingPlanBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The reading guide and the reading plan of a class, opened from the course screen, against the stand-in server. */
public class CourseGuideActivityTest extends ServerActivityTest {
    /** The preparation button of lesson 502 in the course list opens its guide dialog; taps the dialog's button. */
    private static Intent fromPreparation(int button) throws Exception {
        CourseActivity course = LoginActivityTest.openFromMain(R.id.tv_main_course);
        waitFor(() -> course.courseAdapter.getItemCount() == 3);
        int row = 0;
        while (((CourseCombBean) course.displayedCourses.get(row)).getDatebooksBean().getId() != 502) row++;
        TestDetailActivityTest.tapRow(course.findViewById(R.id.rv_course), row, R.id.tv_guide_or_review);
        // Both the dialog fragment and its Dialog must exist before the button can be looked up on
        // the dialog.
        waitFor(() -> course.readingGuideDialog != null && course.readingGuideDialog.getDialog() != null);
        course.readingGuideDialog.getDialog().findViewById(button).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void guideRevealsTheAnswerAndRemembersItForTheNextVisit() throws Exception {
        Intent start = fromPreparation(R.id.btn_to_course);
        // The guide button passes id 112, not the lesson id 502, so the guide is keyed by its own
        // id.
        assertEquals(112, start.getIntExtra("id", 0));
        CourseGuideActivity guide = Robolectric.buildActivity(CourseGuideActivity.class, start).setup().get();
        TextView question = guide.findViewById(R.id.tv_question);
        waitFor(() -> question.getText().toString().equals("What colour is the apple?"));
        // The answer starts INVISIBLE rather than GONE, so its space is kept while it is hidden.
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.tv_answer).getVisibility());

        guide.findViewById(R.id.btn_see_answer).performClick();
        idle();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.tv_answer).getVisibility());
        assertTrue(((TextView) guide.findViewById(R.id.tv_answer)).getText().toString().contains("红色"));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_finish).getVisibility());

        // Seen answers are kept per student: the guide opened again counts as done and closes at once.
        CourseGuideActivity again = Robolectric.buildActivity(CourseGuideActivity.class, start).setup().get();
        // allAnswered only means something once questions has loaded, which is why the wait comes
        // before the check.
        waitFor(() -> again.questions != null);
        assertTrue(again.allAnswered);
        again.findViewById(R.id.iv_close).performClick();
        // With every answer already seen, the close button finishes the guide at once.
        assertTrue(again.isFinishing());
    }

    @Test
    public void readingPlanListsTheBooksPlansAndMarksATappedOneDone() throws Exception {
        Intent start = fromPreparation(R.id.btn_reading_plan);
        assertEquals(ReadingPlanActivity.class.getName(), start.getComponent().getClassName());
        ReadingPlanActivity activity = Robolectric.buildActivity(ReadingPlanActivity.class, start).setup().get();
        RecyclerView plans = activity.findViewById(R.id.rv_plan);
        waitFor(() -> plans.getAdapter().getItemCount() == 2);
        // The article title wraps the book name in 《》 brackets.
        assertEquals("《Level 1 Volume 1》", ((TextView) activity.findViewById(R.id.tv_article_title)).getText().toString());

        waitFor(() -> plans.findViewHolderForAdapterPosition(0) != null);
        // The child view is found by a raw resource number rather than an R field; this click is
        // what marks the first plan finished.
        plans.findViewHolderForAdapterPosition(0).itemView.findViewById(2131296998).performClick();
        ReadingPlanBean.Plan first = (ReadingPlanBean.Plan) activity.plans.get(0);
        // finished changes only after the click has been processed, so the test waits instead of
        // asserting right after the click.
        waitFor(() -> first.getFinished() == 1);
    }
}
