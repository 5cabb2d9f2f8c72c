/*
 * Tests the launch and login flows and supplies static helpers for the other activity tests.
 * waitFor polls a condition while draining the main looper, and prompt finds the consent dialog
 * fragment. smsLogin completes the code login for a phone number, and openFromMain builds the main
 * screen, taps an entry and builds the activity it started. Each test runs in a fresh
 * LoopbackApplication whose server is stopped afterwards, and forgetClicks clears the fast-click
 * guard so earlier taps don't block later ones.
 */
package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.click.UserManager;

import com.jess.arms.utils.DataHelper;
import com.zendavo.chinese.AppStartTest;
import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.dialog.AgreementPromptDialog;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** First start (privacy consent) and the SMS login against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class LoginActivityTest {
    /** Each test's Application started its own stand-in server; it stops with the test. */
    @After
    public void stopServer() throws Exception {
        // The click guard is cleared before the server stops, so the next test starts with no
        // recorded clicks.
        forgetClicks();
        AppStartTest.server.stop();
    }

    /** The app's fast-click guard keeps its last click times; the next test's clock starts over. */
    static void forgetClicks() throws Exception {
        // LAST_CLICK is a static field reached by reflection; get(null) reads its static value.
        java.lang.reflect.Field last = app.store.FastClickGuard.class.getDeclaredField("LAST_CLICK");
        last.setAccessible(true);
        ((android.util.SparseArray<?>) last.get(null)).clear();
    }

    /**
     * Polls up to 600 times with a 25 ms sleep, roughly 15 s, and the final assert fails the test
     * if the condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Sleeping alone is not enough: callbacks posted to the main looper run only when it
            // is idled.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Idles first so a dialog fragment added during creation is committed, and returns null when
     * no AgreementPromptDialog is attached.
     */
    static AgreementPromptDialog prompt(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AgreementPromptDialog) return (AgreementPromptDialog) f;
        }
        return null;
    }

    @Test
    public void firstStartAsksForConsentOnce() {
        // Uses the manifest's real launch intent, so the launcher activity is built as the system
        // would start it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        FragmentActivity first = (FragmentActivity) Robolectric.buildActivity(LoginWithIntroduceActivity.class, launch).setup().get();
        AgreementPromptDialog prompt = prompt(first);
        assertNotNull(prompt);
        prompt.getDialog().findViewById(R.id.tv_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Agreeing stores has_show_privacy as 1, which the second launch reads to skip the prompt.
        assertEquals(1, DataHelper.getIntergerSF(first, "has_show_privacy"));

        FragmentActivity second = (FragmentActivity) Robolectric.buildActivity(LoginWithIntroduceActivity.class, launch).setup().get();
        // A second launch in the same application finds no prompt, so consent is asked only once.
        assertNull(prompt(second));
    }

    /** The SMS login: code requested through the captcha, then typed in; returns the login screen. */
    static LoginActivity smsLogin() throws Exception {
        return smsLogin("13800000001");
    }

    /** Signs in with the number's texted code (data.json: 13800000001 the student, 13800000003 a teacher). */
    public static LoginActivity smsLogin(String phone) throws Exception {
        // Clears the guard at the start because earlier taps in the same test may still count as
        // recent.
        forgetClicks();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("type_login", 1);
        intent.putExtra("user_phone", phone);
        intent.putExtra("agreement", true);
        // The phone number and agreement come in as extras, so the launcher steps are skipped.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        // Asking for a code first shows an AlertDialog, and its positive button sends the request.
        activity.findViewById(R.id.tv_verify_code).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // countDownTimer is set once the code request has succeeded, so the server has issued a
        // code to type in.
        waitFor(() -> activity.countDownTimer != null);

        ((EditText) activity.elPsd.findViewById(R.id.et)).setText(AppStartTest.server.issuedCode(phone));
        activity.findViewById(R.id.tv_login).performClick();
        // The login screen finishes only after a successful sign-in.
        waitFor(activity::isFinishing);
        return activity;
    }

    /** The main screen after sign-in: taps its entry (R.id.tv_main_...) and returns the screen the tap opened. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openFromMain(int entryId) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears intents queued by MainActivity's own startup, so the next one popped is the
        // entry's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(entryId).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Builds whatever activity class the entry started, using its intent; the unchecked cast
        // to T fails only at the caller's assignment if the class differs.
        return (T) Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
    }

    @Test
    public void smsCodeLoginOpensTheMainScreen() throws Exception {
        LoginActivity activity = smsLogin();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Login stores a non-empty authorization in the UserManager singleton.
        assertTrue(UserManager.getInstance().getLoginBean().getAuthorization().length() > 0);
    }

    @Test
    public void resetCodeThenNewPasswordSignsIn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // type_login 2 is the reset path: after the code is accepted, mode becomes 4 and both
        // fields take the new password.
        intent.putExtra("type_login", 2);
        intent.putExtra("user_phone", "13800000001");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_verify_code).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.countDownTimer != null);
        ((EditText) activity.elPsd.findViewById(R.id.et)).setText(AppStartTest.server.issuedCode("13800000001"));
        activity.findViewById(R.id.tv_login).performClick();
        // mode 4 is the new-password step reached once the code is accepted.
        waitFor(() -> activity.mode == 4);

        Thread.sleep(1200); // past the fast-click guard of tv_login
        ((EditText) activity.elPhone.findViewById(R.id.et)).setText("newpass1");
        ((EditText) activity.elPsd.findViewById(R.id.et)).setText("newpass1");
        activity.findViewById(R.id.tv_login).performClick();
        waitFor(activity::isFinishing);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The launcher: the dial code picked in the region dialog (the server's list) goes on the phone field; the introduce video plays. */
    @Test
    public void regionDialogSetsTheDialCodeAndTheIntroduceVideoPlays() throws Exception {
        LoginWithIntroduceActivity login = Robolectric.buildActivity(LoginWithIntroduceActivity.class).setup().get();
        prompt(login).getDialog().findViewById(R.id.tv_agree).performClick();
        TextView dialCode = login.findViewById(R.id.el_phone).findViewById(R.id.tv_name);
        dialCode.performClick();
        // listView exists only once the dialog is built, and four entries means the server's
        // region list has arrived.
        waitFor(() -> login.regionAdapter.listView != null && login.regionAdapter.listView.getAdapter().getCount() == 4);
        ListView regions = login.regionAdapter.listView;
        // performItemClick needs the row's view; position 1 should carry +852, as asserted below.
        regions.performItemClick(regions.getAdapter().getView(1, null, regions), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+852", dialCode.getText().toString());

        // The play button's video URL comes from the introduce answer, so the test waits for it
        // first.
        waitFor(() -> login.introduceSurvey != null);
        login.findViewById(R.id.iv_play).performClick();
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayMp4Activity.class.getName(), video.getComponent().getClassName());
        assertEquals(AppStartTest.server.baseUrl() + "files/introduce.mp4", video.getStringExtra("Mp4_Url"));
    }

    /** The region dialog while its list can't load (server down): typing in its search doesn't crash it. */
    @Test
    public void regionSearchBeforeTheListLoadsKeepsTheDialog() throws Exception {
        LoginWithIntroduceActivity login = Robolectric.buildActivity(LoginWithIntroduceActivity.class).setup().get();
        prompt(login).getDialog().findViewById(R.id.tv_agree).performClick();
        // Stopping the server after consent makes the region request fail, so the search runs with
        // no list loaded.
        AppStartTest.server.stop();
        login.findViewById(R.id.el_phone).findViewById(R.id.tv_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        login.regionAdapter.searchInput.setText("85");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.regionAdapter.getDialog().isShowing());
    }

    /** Register from the launcher (type_login 3): a new number's code signs it in with a new account. */
    @Test
    public void registerWithACodeOpensTheMainScreenForTheNewNumber() throws Exception {
        LoginWithIntroduceActivity landing = Robolectric.buildActivity(LoginWithIntroduceActivity.class).setup().get();
        prompt(landing).getDialog().findViewById(R.id.tv_agree).performClick();
        ((android.widget.CheckBox) landing.findViewById(R.id.cb_agreement)).setChecked(true);
        ((EditText) landing.findViewById(R.id.el_phone).findViewById(R.id.et)).setText("13900000009");
        // Idles so the checkbox and text-change listeners run before the register button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        landing.findViewById(R.id.iv_weixin).performClick();
        // The intent is popped from the activity's shadow, which holds what the landing screen
        // started.
        Intent intent = shadowOf(landing).getNextStartedActivity();
        assertEquals(3, intent.getIntExtra("type_login", 0));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        activity.findViewById(R.id.tv_verify_code).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.countDownTimer != null);
        ((EditText) activity.elPsd.findViewById(R.id.et)).setText(AppStartTest.server.issuedCode("13900000009"));
        activity.findViewById(R.id.tv_login).performClick();
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The number typed on the launcher reached the new account through the intent and the
        // register request.
        assertEquals("13900000009", UserManager.getInstance().getLoginBean().getPhone());
    }
}
