package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.zendavo.chinese.AppStartTest;
import com.zendavo.chinese.R;

import java.util.function.BooleanSupplier;

import app.ui.callback.ExerciseJsBridge;

import server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The question-bank web app against the stand-in server: the page named by getCommon, with the JS bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class ExerciseWebViewActivityTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // The app started as from its manifest on the stand-in server; the student signs in on the login screen.
        server = AppStartTest.server;
        LoginActivityTest.smsLogin();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() throws Exception {
        // ButterKnife re-enables clicks (a static flag) from a posted task: run it before the next test signs in.
        shadowOf(Looper.getMainLooper()).idle();
        LoginActivityTest.forgetClicks();
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void loadsTheQuestionBankPageWithTheBridge() throws Exception {
        ExerciseWebViewActivity activity = Robolectric.buildActivity(ExerciseWebViewActivity.class).setup().get();

        WebView webView = activity.findViewById(R.id.webview);
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "files/tiku/index.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("AndroidBridge") instanceof ExerciseJsBridge);
    }
}
