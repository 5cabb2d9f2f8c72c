/*
 * Drives the achievement screen through its views and checks what it loads: the user card name,
 * the lesson count text and two non-empty lists. The medal tests go further, opening a medal
 * dialog and then either following its buttons or recreating the screen. The openMedal helper is
 * shared by both medal tests: it lays the medal list out so row 0 has a view holder, clicks it,
 * and waits for a different, showing medalDialog instance. Comparing against the instance held
 * before the click lets the second test open the dialog twice in a row.
 */
package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.UserBean;
import com.zendavo.chinese.mvp.ui.dialog.MedalDialog;

import app.click.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** My achievements against the stand-in server: user card, lessons taken, honour and medal lists. */
public class ProfileAchievementActivityTest extends ServerActivityTest {

    @Test
    public void showsTheUserCardLessonCountAndMedals() throws Exception {
        // The name asserted below is read from this bean, so it has to be on UserManager before
        // the screen opens.
        UserBean user = new UserBean();
        user.setNickname("Xiaoyu");
        user.setGender(-1);
        user.setBirthday("2018-05-01");
        UserManager.getInstance().setUser(user);

        ProfileAchievementActivity activity = LoginActivityTest.openFromMain(R.id.tv_main_achievement);

        assertEquals("Xiaoyu", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        TextView lessons = activity.findViewById(R.id.tv_course_number);
        // Only the " 节" suffix is checked, so any loaded count passes while the empty initial text
        // does not.
        waitFor(() -> lessons.getText().toString().endsWith(" 节"));
        RecyclerView honours = activity.findViewById(R.id.rv_medal_achievement);
        RecyclerView medals = activity.findViewById(R.id.rv_class_achievement);
        waitFor(() -> honours.getAdapter().getItemCount() > 0 && medals.getAdapter().getItemCount() > 0);
    }

    /** Taps the first medal row and returns the new medal dialog once it shows. */
    private static android.app.Dialog openMedal(ProfileAchievementActivity activity, RecyclerView medals) throws Exception {
        // Holding the previous dialog reference makes the wait below require a freshly created
        // dialog, so a second call does not return the one from the earlier tap.
        Object before = activity.medalDialog;
        // Nothing lays this list out in the test, so it is measured at exactly 800 by 300 and laid
        // out by hand; without it findViewHolderForAdapterPosition(0) has no holder to return.
        medals.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        medals.layout(0, 0, 800, 300);
        medals.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> activity.medalDialog != before && activity.medalDialog.getDialog() != null && activity.medalDialog.getDialog().isShowing());
        return activity.medalDialog.getDialog();
    }

    /** A medal row opens the medal dialog: its detail button opens the certificate, its test button the test centre. */
    @Test
    public void medalDialogOpensTheCertificateAndTheTestCentre() throws Exception {
        openMain();
        ProfileAchievementActivity activity = LoginActivityTest.openFromMain(R.id.tv_main_achievement);
        RecyclerView medals = activity.findViewById(R.id.rv_class_achievement);
        waitFor(() -> medals.getAdapter().getItemCount() > 0);

        openMedal(activity, medals).findViewById(R.id.btnDetail).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AchievementDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A missing "id" extra reads as the default 0 and fails this check.
        assertEquals(611, detail.getIntExtra("id", 0));

        Thread.sleep(1100); // past the fast-click guard
        idle();
        openMedal(activity, medals).findViewById(R.id.btnTest).performClick();
        Intent test = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
    }

    /** A medal dialog open while the screen is recreated, e.g. on rotation, shows the same medal again. */
    @Test
    public void medalDialogStaysWhenTheScreenIsRecreated() throws Exception {
        openMain();
        ActivityController<ProfileAchievementActivity> controller = Robolectric.buildActivity(ProfileAchievementActivity.class).setup();
        RecyclerView medals = controller.get().findViewById(R.id.rv_class_achievement);
        waitFor(() -> medals.getAdapter().getItemCount() > 0);
        // The congratulations text is taken before recreation so the restored dialog can be
        // compared against it.
        String text = ((TextView) openMedal(controller.get(), medals).findViewById(R.id.tvCongratulations)).getText().toString();
        controller.recreate();
        idle();
        // After recreation the dialog is found again by its fragment tag "MedalDialog", not
        // through the activity's medalDialog field.
        MedalDialog restored = (MedalDialog) controller.get().getSupportFragmentManager().findFragmentByTag("MedalDialog");
        assertEquals(text, ((TextView) restored.getDialog().findViewById(R.id.tvCongratulations)).getText().toString());
        // Its listener stayed with the old screen: the detail button only closes it.
        restored.getDialog().findViewById(R.id.btnDetail).performClick();
        idle();
        // isAdded turning false shows the click dismissed the fragment rather than starting a
        // screen.
        assertEquals(false, restored.isAdded());
    }
}
