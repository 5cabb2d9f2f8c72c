/*
 * Robolectric tests that sign in through LoginActivityTest.smsLogin before each test, then drive
 * MainActivity and the screens it starts: the series list and mine page, the settings page,
 * customer service, the level test and the user detail page. Each check reads either the intent
 * queued by a click (via the application shadow) or views and static state filled by the loopback
 * AppStartTest server. Login clears the started-activity queue, so getNextStartedActivity in a
 * test returns only what that test opened. After each test the main looper is drained, the static
 * click state is reset and the shared server is stopped, in that order.
 */
package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.UserManager;
import app.dialog.StudyTestDialogFragment;

import com.zendavo.chinese.AppStartTest;
import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.dialog.UpgradeDialog;
import com.jess.arms.utils.DataHelper;
import com.zendavo.chinese.mvp.ui.fragment.SeriesFragment;
import com.zendavo.chinese.mvp.ui.fragment.UserDetailFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** After a password login: the main screen, settings with logout, customer service and the avatar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class MainActivityTest {

    @After
    public void stopServer() throws Exception {
        // ButterKnife re-enables clicks (a static flag) from a posted task: run it before the next test signs in.
        shadowOf(Looper.getMainLooper()).idle();
        // Runs after the idle above, so the reset sees the click state left once every posted task
        // has run.
        LoginActivityTest.forgetClicks();
        // The server object is static on AppStartTest and shared by all tests, so it is stopped
        // here, not by each test.
        AppStartTest.server.stop();
    }

    @Before
    public void logIn() throws Exception {
        // Signs in through the SMS login helper; the session it leaves is what the main screen
        // reads its user data from.
        LoginActivityTest.smsLogin();
        // Drops the activities queued during login, so the next getNextStartedActivity call
        // returns the first activity a test itself starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void mainScreenShowsTheSeriesAndTheMinePage() throws Exception {
        // setup() takes the activity through create, start and resume, so its fragments and views
        // exist when the next lines look them up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SeriesFragment series = (SeriesFragment) main.getSupportFragmentManager().findFragmentByTag("SeriesFragment");
        TextView name = main.findViewById(R.id.fl_mine).findViewById(R.id.tv_name);
        TextView phone = main.findViewById(R.id.fl_mine).findViewById(R.id.tv_phone);
        // Polls until the server's series have reached the adapter and the mine page shows the
        // signed-in phone number; the name check below relies on that user data having arrived.
        LoginActivityTest.waitFor(() -> series.adapter.getItemCount() > 0 && "13800000001".equals(phone.getText().toString()));
        assertTrue(name.getText().length() > 0);
        // Both rows of the mine menu are on screen, and the series list is the content of its refresh layout.
        RecyclerView menu = main.findViewById(R.id.fl_mine).findViewById(R.id.rv_menu);
        assertEquals(2, menu.getChildCount());
        // getGlobalVisibleRect returns true only when some part of the row is on screen, so this
        // fails if a row is laid out but clipped away.
        assertTrue(menu.getChildAt(0).getGlobalVisibleRect(new Rect()) && menu.getChildAt(1).getGlobalVisibleRect(new Rect()));
        assertSame(main.findViewById(R.id.srl_series), main.findViewById(R.id.rv_series).getParent());
    }

    /** The mine page's menu on the main screen: "settings" opens the settings page. */
    private static MainOptionActivity openSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.fl_mine).findViewById(R.id.rv_menu);
        // Taps row index 1 of the mine menu, column 0; per the helper's Javadoc that row is
        // "settings".
        TestDetailActivityTest.tapRow(menu, 1, 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // page_type 0 is the value the settings row puts in the intent; -1 as the default makes a
        // missing extra fail here.
        assertEquals(0, intent.getIntExtra("page_type", -1));
        return Robolectric.buildActivity(MainOptionActivity.class, intent).setup().get();
    }

    @Test
    public void settingsLogOutGoesBackToTheLoginLanding() throws Exception {
        MainOptionActivity option = openSettings();
        // Drains the main looper before clicking log out, and again after it, so the confirm
        // dialog exists when getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        option.findViewById(R.id.tv_log_out).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginWithIntroduceActivity.class.getName(), started.getComponent().getClassName());
        // Checks a single bit of the flags: the login landing must start with the old task
        // cleared, so back cannot return to the signed-in screens.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** Settings: the course size is stored, ICP opens its page, the upgrade notice of the server opens the upgrade dialog, whose update downloads the package for the installer. */
    @Test
    public void settingsStoreTheCourseSizeAndShowTheUpgradeNotice() throws Exception {
        MainOptionActivity option = openSettings();
        option.findViewById(R.id.ivLarge).performClick();
        // Tapping the large option stores course_size 2 in the shared preferences that DataHelper
        // reads.
        assertEquals(2, DataHelper.getIntergerSF(option, "course_size"));
        assertTrue(option.findViewById(R.id.ivLarge).isSelected());
        // Runs the posted task that re-enables clicks, so the next performClick is not swallowed.
        shadowOf(Looper.getMainLooper()).idle();

        option.findViewById(R.id.tv_bei_an).performClick();
        assertEquals(BeiAnActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Each poll clicks upgrade again and idles; the dialog only appears once the server's
        // upgrade notice has come back, and idling also lets the next click through.
        LoginActivityTest.waitFor(() -> {
            option.findViewById(R.id.tv_upgrade).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return option.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UpgradeDialog);
        });

        // Update: the storage permission is asked for, then the package downloads and goes to the installer.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first dialog after update is the storage permission prompt, not the download itself.
        assertEquals("Allow storage", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        // Grants the media read permissions of recent Android versions so the download can go on
        // after the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // As on a device, the public Download folder lies inside the external storage (Robolectric keeps them apart).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toPath().getParent());
        // Confirms the prompt; the download runs in the background, so the test polls until an
        // activity has been queued.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        LoginActivityTest.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The queued intent views the downloaded file with the APK MIME type, which hands it to
        // the package installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void serviceListsTheContacts() throws Exception {
        // Opens the option page from the main screen's customer-service button.
        MainOptionActivity option = LoginActivityTest.openFromMain(R.id.tv_main_service);
        RecyclerView list = option.findViewById(R.id.recycler_view);
        // The adapter may be null until the contact list arrives from the server, so both are
        // checked inside the poll.
        LoginActivityTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    /** The level test: the picked level's paper gets an attempt, and that attempt opens with the paper's questions. */
    @Test
    public void levelTestOpensThePickedLevelsPaper() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_test).performClick();
        // The level dialog is shown asynchronously, so the test waits for its fragment tag before
        // casting it.
        LoginActivityTest.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("StudyTestDialogFragment") != null);
        StudyTestDialogFragment dialog = (StudyTestDialogFragment) main.getSupportFragmentManager().findFragmentByTag("StudyTestDialogFragment");
        // Picks the first level in the dialog's list, then confirms it.
        TestDetailActivityTest.tapRow(dialog.recyclerView, 0, 0);
        dialog.confirmButton.performClick();
        LoginActivityTest.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TestDetailActivity.class.getName(), start.getComponent().getClassName());
        TestDetailActivity paper = Robolectric.buildActivity(TestDetailActivity.class, start).setup().get();
        // The paper opened from the new attempt must carry the server's three questions.
        LoginActivityTest.waitFor(() -> paper.paperList.size() == 3);
    }

    @Test
    public void pickedPhotoBecomesTheAvatar() throws Exception {
        // Kept so the poll below can tell a new avatar URL from the one held before the upload.
        String before = UserManager.getInstance().getAvatarUrl();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cl_user_detail).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), open.getComponent().getClassName());
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class, open).setup().get();
        UserDetailFragment fragment = (UserDetailFragment) detail.getSupportFragmentManager().findFragmentByTag("UserDetailFragment");
        File photo = File.createTempFile("avatar", ".png");
        // The file starts with the four-byte prefix of the PNG signature, so it carries a PNG
        // header rather than empty content.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // Hands the fragment the result a photo picker would deliver (request code 199, the
        // selected paths under extra_result_selection_path) without opening any picker.
        fragment.onActivityResult(199, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result_selection_path", paths));
        // The avatar counts as replaced only when UserManager holds a non-empty URL that differs
        // from the one saved before.
        LoginActivityTest.waitFor(() -> {
            String now = UserManager.getInstance().getAvatarUrl();
            return now != null && !now.isEmpty() && !now.equals(before);
        });
    }
}
