package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Taking a test paper against the stand-in server, handing it in, and its reports. */
public class TestDetailActivityTest extends ServerActivityTest {
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void answersEveryQuestionHandsInAndOpensTheReport() throws Exception {
        int stuPaperId = api.getUserTestAdd(1).blockingFirst().getData().getId();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TestDetailActivity.class)
                .putExtra("activity_key", stuPaperId).putExtra("paper_type", 1);
        TestDetailActivity activity = Robolectric.buildActivity(TestDetailActivity.class, start).setup().get();
        waitFor(() -> activity.paperList.size() == 3);

        String[] right = {"B", "CA", "B"};
        for (int i = 0; i < 3; i++) {
            for (char option : right[i].toCharArray()) activity.onSelect(activity.paperList.get(i).getStuAnswer(), String.valueOf(option), 1);
            activity.findViewById(i < 2 ? R.id.iv_next : R.id.tv_commit).performClick();
            for (int n = 0; n < 10; n++, Thread.sleep(20)) idle();
        }
        waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        CommonDialog confirm = (CommonDialog) activity.getSupportFragmentManager().getFragments().get(0);
        confirm.optionListener.onConfirm();
        waitFor(() -> activity.isFinishing());
        Intent report = next();
        assertEquals(TestReportDetailActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(100, report.getIntExtra("stu_score", 0));
        assertEquals("A", report.getStringExtra("level"));

        // The report screen shows the handed-in paper; the list of reports holds it.
        TestReportDetailActivity detail = Robolectric.buildActivity(TestReportDetailActivity.class, report).setup().get();
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_test_info)).getText().length() > 0);
        assertEquals("Level 1 Unit 1 test", ((TextView) detail.findViewById(R.id.tv_test_info)).getText().toString());
        TestReportActivity reports = Robolectric.buildActivity(TestReportActivity.class,
                new Intent().putExtra("label", 1)).setup().get();
        RecyclerView rows = reports.findViewById(R.id.rv_test);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        reports.openReport(2, stuPaperId, 1, "Level 1 Volume 1", 1);
        assertEquals(stuPaperId, next().getIntExtra("stu_paper_id", 0));
    }
}
