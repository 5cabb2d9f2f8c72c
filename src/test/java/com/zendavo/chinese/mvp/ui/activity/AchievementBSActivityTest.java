package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Achievements per series against the stand-in server: the series rows and the two honour cards. */
public class AchievementBSActivityTest extends ServerActivityTest {

    @Test
    public void listsTheSeriesAndTheHonourCards() throws Exception {
        AchievementBSActivity activity = Robolectric.buildActivity(AchievementBSActivity.class).setup().get();

        RecyclerView series = activity.findViewById(R.id.rvAchievement);
        waitFor(() -> series.getAdapter().getItemCount() > 0);
        assertTrue(activity.tvWisdom.getText().length() > 0);
        assertTrue(activity.tvHonor.getText().length() > 0);
    }
}
