/*
 * Drives the per-series achievement screen in Robolectric against the server that
 * ServerActivityTest sets up. One test reaches the screen the way a user does: it goes from the
 * main screen through the profile's honour list, then builds the activity from the intent that tap
 * started. The other builds the screen directly and checks that closing a series before its
 * volumes arrive leaves the row count as it was.
 */
package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;
import org.robolectric.Robolectric;

/** Achievements per series against the stand-in server: the series rows and the two honour cards. */
public class AchievementBSActivityTest extends ServerActivityTest {

    @Test
    public void listsTheSeriesAndTheHonourCards() throws Exception {
        openMain();
        // My achievements: an honour opens the achievements per series.
        ProfileAchievementActivity profile = LoginActivityTest.openFromMain(R.id.tv_main_achievement);
        RecyclerView honours = profile.findViewById(R.id.rv_medal_achievement);
        // Tapping before the honour list has rows would hit an empty adapter, so the test waits
        // for the first row to appear.
        waitFor(() -> honours.getAdapter().getItemCount() > 0);
        TestDetailActivityTest.tapRow(honours, 0, 0);
        // The tap only records a start request, so the activity is built from that same intent to
        // receive its extras.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AchievementBSActivity activity = Robolectric.buildActivity(AchievementBSActivity.class, open).setup().get();

        RecyclerView series = activity.findViewById(R.id.rvAchievement);
        waitFor(() -> series.getAdapter().getItemCount() > 0);
        assertTrue(activity.tvWisdom.getText().length() > 0);
        assertTrue(activity.tvHonor.getText().length() > 0);
    }

    @Test
    public void aSeriesClosedAgainBeforeItsVolumesArriveStaysClosed() throws Exception {
        openMain();
        AchievementBSActivity activity = Robolectric.buildActivity(AchievementBSActivity.class).setup().get();
        RecyclerView series = activity.findViewById(R.id.rvAchievement);
        waitFor(() -> series.getAdapter().getItemCount() > 0);
        int titles = series.getAdapter().getItemCount();
        // The first tap opens series 0 and the second closes it again; the wait on getChildren
        // makes sure the late reply has been handled before the count is compared with the one
        // taken before the taps.
        TestDetailActivityTest.tapRow(series, 0, R.id.cl_item_bs_title);
        TestDetailActivityTest.tapRow(series, 0, R.id.cl_item_bs_title);
        waitFor(() -> activity.adapter.titles.get(0).getChildren() != null);
        assertEquals(titles, series.getAdapter().getItemCount());
    }
}
