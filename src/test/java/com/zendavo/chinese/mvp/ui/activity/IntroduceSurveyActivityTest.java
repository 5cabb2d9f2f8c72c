/*
 * Reaches the survey page as a user does: agree to the consent prompt on the launcher, wait for
 * the introduce answer, tap the survey link, then build IntroduceSurveyActivity from the intent
 * that started. One test calls the page's JS bridge directly and checks that the answers land in
 * shared preferences with a not-yet-sent flag and that the activity finishes. The other presses
 * back and checks that the WebView is destroyed. The server here belongs to LoopbackApplication,
 * so the teardown stops it.
 */
package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.store.SurveyJsBridge;

import com.jess.arms.utils.DataHelper;
import com.zendavo.chinese.AppStartTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The survey page from the login screen: its answers are stored for the next login, and the page closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class IntroduceSurveyActivityTest {
    /** The Application started its own stand-in server; it stops with the test. */
    @After
    public void stopServer() throws Exception {
        // Runs queued main-thread work first, then clears the click guard so the next test's taps
        // are not rejected.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        LoginActivityTest.forgetClicks();
        AppStartTest.server.stop();
    }


    /** The launcher's survey link, once the server's introduce answer has come. */
    private IntroduceSurveyActivity open() throws Exception {
        LoginWithIntroduceActivity landing = Robolectric.buildActivity(LoginWithIntroduceActivity.class).setup().get();
        LoginActivityTest.prompt(landing).getDialog().findViewById(com.zendavo.chinese.R.id.tv_agree).performClick();
        // Waits for the server's introduce answer before the survey link is tapped.
        LoginActivityTest.waitFor(() -> landing.introduceSurvey != null);
        // Idles once more so any UI update posted along with the answer has run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        landing.findViewById(com.zendavo.chinese.R.id.tv_surface_survey).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // base_url is the absolute survey page on this run's server.
        assertEquals(AppStartTest.server.baseUrl() + "files/survey.html", intent.getStringExtra("base_url"));
        return Robolectric.buildActivity(IntroduceSurveyActivity.class, intent).setup().get();
    }

    @Test
    public void surveyAnswersAreStoredAsPendingAndThePageCloses() throws Exception {
        IntroduceSurveyActivity activity = open();
        assertEquals(AppStartTest.server.baseUrl() + "files/survey.html", shadowOf(activity.webView).getLastLoadedUrl());

        SurveyJsBridge bridge = (SurveyJsBridge) shadowOf(activity.webView).getJavascriptInterface("AndroidBridge");
        // Calls the bridge the way the page's script would, synchronously on the test thread.
        bridge.storeData("survey_submit", "{\"age\":6}");

        Application app = RuntimeEnvironment.getApplication();
        assertEquals("{\"age\":6}", DataHelper.getStringSF(app, "survey_submit"));
        // 0: not yet sent; LoginPresenter.getPendingSurvey sends it with the next login
        assertEquals(0, DataHelper.getIntergerSF(app, "is_survey_submit"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDestroysThePageAndCloses() throws Exception {
        IntroduceSurveyActivity activity = open();
        activity.onBackPressed();
        // Back must destroy the WebView as well as finish the activity.
        assertTrue(shadowOf(activity.webView).wasDestroyCalled());
        assertTrue(activity.isFinishing());
    }
}
