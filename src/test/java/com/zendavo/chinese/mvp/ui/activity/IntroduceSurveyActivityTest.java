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
    public void stopServer() {
        AppStartTest.server.stop();
    }


    private static final String URL = "http://127.0.0.1/survey/index.html";

    private IntroduceSurveyActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntroduceSurveyActivity.class).putExtra("base_url", URL);
        return Robolectric.buildActivity(IntroduceSurveyActivity.class, intent).setup().get();
    }

    @Test
    public void surveyAnswersAreStoredAsPendingAndThePageCloses() {
        IntroduceSurveyActivity activity = open();
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());

        SurveyJsBridge bridge = (SurveyJsBridge) shadowOf(activity.webView).getJavascriptInterface("AndroidBridge");
        bridge.storeData("survey_submit", "{\"age\":6}");

        Application app = RuntimeEnvironment.getApplication();
        assertEquals("{\"age\":6}", DataHelper.getStringSF(app, "survey_submit"));
        // 0: not yet sent; LoginPresenter.getPendingSurvey sends it with the next login
        assertEquals(0, DataHelper.getIntergerSF(app, "is_survey_submit"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDestroysThePageAndCloses() {
        IntroduceSurveyActivity activity = open();
        activity.onBackPressed();
        assertTrue(shadowOf(activity.webView).wasDestroyCalled());
        assertTrue(activity.isFinishing());
    }
}
