/*
 * Drives one whole attempt through the screens the app chains by intents: the test centre starts
 * TestDetailActivity, all three questions are answered and handed in, then the report intent it
 * started is opened and the list of reports checked. Robolectric only records started activities
 * without launching them, so each screen is built by hand from the recorded intent. next() takes
 * that intent off the queue.
 */
package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.TestBean;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Taking a test paper against the stand-in server, handing it in, and its reports. */
public class TestDetailActivityTest extends ServerActivityTest {
    /**
     * Removes the intent it returns from the queue, so each call gives the following start, or
     * null when none is queued.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lays the list out and taps the given view of the row at the position. */
    static void tapRow(RecyclerView list, int position, int viewId) {
        // Robolectric does no layout by itself. The list is measured and laid out in a fixed
        // 1600x800 box so that it binds the row's view holder; otherwise
        // findViewHolderForAdapterPosition gives null. A viewId of 0 taps the row itself.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1600, 800);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    @Test
    public void answersEveryQuestionHandsInAndOpensTheReport() throws Exception {
        // The test centre: tapping the unit test (paper 1, not taken yet) adds an attempt and opens it.
        ActivityController<TestActivity> centreScreen = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity centre = centreScreen.get();
        RecyclerView papers = centre.findViewById(R.id.rv_test);
        waitFor(() -> papers.getAdapter().getItemCount() > 0);
        tapRow(papers, 0, 0);
        // peek does not consume the intent, so next() below still returns this same start.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent start = next();
        assertEquals(TestDetailActivity.class.getName(), start.getComponent().getClassName());
        // activity_key carries the student paper id of the new attempt; it is compared with the
        // report row's stu_paper_id at the end.
        int stuPaperId = start.getIntExtra("activity_key", 0);
        TestDetailActivity activity = Robolectric.buildActivity(TestDetailActivity.class, start).setup().get();
        waitFor(() -> activity.paperList.size() == 3);

        // "CA" picks two options in turn on the second question; with all three right, the score
        // asserted below is 100.
        String[] right = {"B", "CA", "B"};
        for (int i = 0; i < 3; i++) {
            for (char option : right[i].toCharArray()) activity.onSelect(activity.paperList.get(i).getStuAnswer(), String.valueOf(option), 1);
            // The first two questions move on with next; the last hands in with commit, which
            // brings up the confirm dialog waited for below.
            activity.findViewById(i < 2 ? R.id.iv_next : R.id.tv_commit).performClick();
            // Ten idle rounds 20 ms apart give the io answer time to arrive and the posted page
            // change time to run; unlike waitFor, there is no condition to check here.
            for (int n = 0; n < 10; n++, Thread.sleep(20)) idle();
        }
        waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        // The confirm dialog is taken as the first fragment; the cast fails if another fragment
        // was added before it.
        CommonDialog confirm = (CommonDialog) activity.getSupportFragmentManager().getFragments().get(0);
        confirm.optionListener.onConfirm();
        waitFor(() -> activity.isFinishing());
        // Back on the test centre, the next unit's test (after this one) is unlocked without a pull.
        centreScreen.pause().resume();
        waitFor(() -> ((TestBean.ResultBean) centre.testList.get(1)).getLock() == 0);
        // The paper started the report screen as it finished, so that intent is still the next one
        // queued.
        Intent report = next();
        assertEquals(TestReportDetailActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(100, report.getIntExtra("stu_score", 0));
        assertEquals("A", report.getStringExtra("level"));

        // The report screen shows the handed-in paper; the list of reports holds it.
        TestReportDetailActivity detail = Robolectric.buildActivity(TestReportDetailActivity.class, report).setup().get();
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_test_info)).getText().length() > 0);
        assertEquals("Level 1 Unit 1 test", ((TextView) detail.findViewById(R.id.tv_test_info)).getText().toString());
        Thread.sleep(1100); // past the fast-click guard
        idle();
        centre.findViewById(R.id.tv_test_report).performClick();
        Intent list = next();
        assertEquals(TestReportActivity.class.getName(), list.getComponent().getClassName());
        TestReportActivity reports = Robolectric.buildActivity(TestReportActivity.class, list).setup().get();
        RecyclerView rows = reports.findViewById(R.id.rv_test);
        // One row: this is the only attempt handed in by the signed-in student.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        tapRow(rows, 0, R.id.iv_report_detail);
        // The row's detail button must pass the same student paper id that the attempt was opened
        // with.
        assertEquals(stuPaperId, next().getIntExtra("stu_paper_id", 0));
    }
}
