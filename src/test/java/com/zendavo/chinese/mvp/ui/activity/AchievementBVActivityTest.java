/*
 * Builds the per-volume achievement screen for id 0, claims one medal through its button callback
 * and checks that leaving reports the claimed count to the caller.
 */
package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Achievements per volume against the stand-in server: claim one earned medal, then back returns the count. */
public class AchievementBVActivityTest extends ServerActivityTest {

    @Test
    public void claimsAnEarnedMedalAndReturnsTheCount() throws Exception {
        AchievementBVActivity activity = Robolectric.buildActivity(AchievementBVActivity.class,
                new Intent().putExtra("id", 0)).setup().get();

        RecyclerView medals = activity.findViewById(R.id.rvAchievementBv);
        waitFor(() -> medals.getAdapter().getItemCount() == 3);
        // Claims medal 611 at position 1; the wait on medalCount covers the reply arriving after
        // the call returns.
        activity.onBtnClick(1, 611);
        waitFor(() -> activity.medalCount == 1);
        // The result is read only after back, so the count under "number" must be set by then.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("number", 0));
    }
}
