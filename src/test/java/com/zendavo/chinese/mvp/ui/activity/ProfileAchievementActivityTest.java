package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.UserBean;

import app.click.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My achievements against the stand-in server: user card, lessons taken, honour and medal lists. */
public class ProfileAchievementActivityTest extends ServerActivityTest {

    @Test
    public void showsTheUserCardLessonCountAndMedals() throws Exception {
        UserBean user = new UserBean();
        user.setNickname("Xiaoyu");
        user.setGender(-1);
        user.setBirthday("2018-05-01");
        UserManager.getInstance().setUser(user);

        ProfileAchievementActivity activity = Robolectric.buildActivity(ProfileAchievementActivity.class).setup().get();

        assertEquals("Xiaoyu", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        TextView lessons = activity.findViewById(R.id.tv_course_number);
        waitFor(() -> lessons.getText().toString().endsWith(" 节"));
        RecyclerView honours = activity.findViewById(R.id.rv_medal_achievement);
        RecyclerView medals = activity.findViewById(R.id.rv_class_achievement);
        waitFor(() -> honours.getAdapter().getItemCount() > 0 && medals.getAdapter().getItemCount() > 0);
    }
}
