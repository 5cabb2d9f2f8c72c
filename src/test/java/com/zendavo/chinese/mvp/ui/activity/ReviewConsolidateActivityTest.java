/*
 * Reaches the review list from the past-lessons screen, then filters it through the condition
 * popup. Picking a left-hand series row loads the right-hand book rows; picking a book sets
 * selectedBookId. Confirm closes the popup and reloads the papers. The tapRow helper lays each
 * popup list out first so that its rows have view holders to click.
 */
package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The review list filtered through the cascade popup, against the stand-in server. */
public class ReviewConsolidateActivityTest extends ServerActivityTest {
    private static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);
        // The click goes to the row's tv_name child, not to the row view itself.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name).performClick();
        idle();
    }

    @Test
    public void seriesAndBookPickedInThePopupReloadTheListFilteredByThem() throws Exception {
        // Past lessons' "review and consolidate" button opens it.
        ReviewCourseActivity lessons = LoginActivityTest.openFromMain(R.id.tv_main_review);
        lessons.findViewById(R.id.tv_consolidate).performClick();
        android.content.Intent open = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ReviewConsolidateActivity activity = Robolectric.buildActivity(ReviewConsolidateActivity.class, open).setup().get();
        waitFor(() -> activity.papers.size() == 2);
        activity.findViewById(R.id.tv_all).performClick();
        // Tapping tv_all reloads the list, and the same two papers are expected back.
        waitFor(() -> activity.papers.size() == 2);

        idle();
        activity.findViewById(R.id.cl_condition).performClick();
        waitFor(() -> activity.filterPopup.isShowing() && activity.filterPopup.leftItems.size() == 1);
        View popup = activity.filterPopup.getContentView();
        tapRow(popup.findViewById(R.id.list_group), 0);
        waitFor(() -> activity.filterPopup.rightItems.size() == 1);
        assertEquals(1, activity.selectedIds.get(0));
        tapRow(popup.findViewById(R.id.list_child), 0);
        assertEquals(Integer.valueOf(11), activity.selectedBookId);

        // Clearing the papers first means the wait below can only pass after confirm has reloaded
        // them, not on the old list.
        activity.papers.clear();
        popup.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> activity.papers.size() == 2);
        // A selected cl_condition marks that a filter is in force.
        assertTrue(!activity.filterPopup.isShowing() && activity.findViewById(R.id.cl_condition).isSelected());
    }
}
