package com.zendavo.chinese.mvp.ui.activity;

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
        waitFor(() -> honours.getAdapter().getItemCount() > 0);
        TestDetailActivityTest.tapRow(honours, 0, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AchievementBSActivity activity = Robolectric.buildActivity(AchievementBSActivity.class, open).setup().get();

        RecyclerView series = activity.findViewById(R.id.rvAchievement);
        waitFor(() -> series.getAdapter().getItemCount() > 0);
        assertTrue(activity.tvWisdom.getText().length() > 0);
        assertTrue(activity.tvHonor.getText().length() > 0);
    }
}
