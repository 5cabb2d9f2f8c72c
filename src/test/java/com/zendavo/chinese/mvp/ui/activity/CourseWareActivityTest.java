/*
 * Drives the courseware screen the way a user reaches it: the courseware button on lesson 502's
 * row starts CourseWareActivity, which loads the unit page into its WebView and fills its book
 * popup with the first ten units from the server. The first test picks another unit in the popup
 * and confirms it, then checks the page URL, the title and that the server really serves that
 * page. It then triggers load-more to fetch the second page of units. The second test taps the
 * book button before any units have arrived and checks that the popup stays hidden once they do.
 */
package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.CourseCombBean;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The courseware of a lesson: its unit page, then another unit chosen in the book popup (its page served). */
public class CourseWareActivityTest extends ServerActivityTest {

    @Test
    public void opensTheLessonsUnitAndSwitchesToTheUnitPickedInThePopup() throws Exception {
        // The lesson list: the courseware button of lesson 502 (series 1, unit 112).
        CourseActivity course = LoginActivityTest.openFromMain(R.id.tv_main_course);
        // The rows come from the server asynchronously, so the test waits for all three before
        // searching them.
        waitFor(() -> course.courseAdapter.getItemCount() == 3);
        // Finds the row by datebook id rather than relying on the list's order.
        int row = 0;
        while (((CourseCombBean) course.displayedCourses.get(row)).getDatebooksBean().getId() != 502) row++;
        TestDetailActivityTest.tapRow(course.findViewById(R.id.rv_course), row, R.id.tv_course_ware);
        // Pops the intent that the tap queued and builds the activity from it, so the activity
        // gets exactly the extras the course list set.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CourseWareActivity.class.getName(), intent.getComponent().getClassName());
        CourseWareActivity activity = Robolectric.buildActivity(CourseWareActivity.class, intent).setup().get();
        // bookPopup exists only after the unit list has arrived; ten units means the first page is
        // complete.
        waitFor(() -> activity.bookPopup != null && activity.bookPopup.units.size() == 10);
        WebView page = activity.findViewById(R.id.wv_course);
        TextView name = activity.findViewById(R.id.tv_name);
        assertEquals(server.baseUrl() + "files/ware/112.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("Level 1 Volume 1 - Colours", name.getText().toString());
        // The popup marks the lesson's own unit (112) as selected, at index 1 of its list.
        assertEquals(1, activity.bookPopup.unitIndex);

        activity.findViewById(R.id.iv_course).performClick();
        assertTrue(activity.bookPopup.isShowing());
        View popup = activity.bookPopup.getContentView();
        RecyclerView units = popup.findViewById(R.id.rv_unit);
        // The popup's list is not laid out on its own here, so it is measured and laid out by hand
        // at 600x800; without this no view holder exists for position 4.
        units.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        units.layout(0, 0, 600, 800);
        // Selects the unit at position 4 (115, "Animals", as asserted below); the choice is
        // applied by tv_ensure on the next line.
        units.findViewHolderForAdapterPosition(4).itemView.performClick();
        popup.findViewById(R.id.tv_ensure).performClick();

        assertFalse(activity.bookPopup.isShowing());
        assertEquals(server.baseUrl() + "files/ware/115.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("Level 1 Volume 1 - Animals", name.getText().toString());
        // Opens a real connection to the loaded URL to show the server serves the chosen page, not
        // only that the WebView was pointed at it.
        assertEquals(200, ((HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection()).getResponseCode());

        // Scrolled to its end, the unit list loads page 2 (units 11 and on) after the first ten.
        activity.findViewById(R.id.iv_course).performClick();
        // Lets the popup's show run on the main looper before load-more is fired.
        idle();
        // autoLoadMore fires the refresh layout's load-more as a scroll to the end would.
        activity.bookPopup.refreshLayout.autoLoadMore();
        waitFor(() -> activity.bookPopup.units.size() == 11);
        // The activity's page counter moving to 2 shows that the second page was requested.
        assertEquals(2, activity.pageNum);
    }

    @Test
    public void theBookButtonBeforeTheBookListHasArrivedDoesNothing() throws Exception {
        // The courseware of lesson 502 as the course list opens it; its book popup is made from the second answer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseWareActivity.class)
                .putExtra("course_id", "502").putExtra("series_ids", 1);
        // The intent carries the same two extras the course list sets, and setup() runs the
        // lifecycle, so the unit request is already under way.
        CourseWareActivity activity = Robolectric.buildActivity(CourseWareActivity.class, intent).setup().get();
        // Clicked while bookPopup is still null; the wait that follows lets the list arrive, so
        // the assert shows the early click was neither queued nor replayed.
        activity.findViewById(R.id.iv_course).performClick();
        waitFor(() -> activity.bookPopup != null && activity.bookPopup.units.size() == 10);
        assertFalse(activity.bookPopup.isShowing());
    }
}
