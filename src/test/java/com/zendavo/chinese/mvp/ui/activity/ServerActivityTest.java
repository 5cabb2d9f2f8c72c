package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jess.arms.utils.ArmsUtils;
import com.zendavo.chinese.AppStartTest;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import api.OralDialogClickHandler;
import server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * For screen tests: the app started as from its manifest on the stand-in server, the test student signed in
 * through the login screen, and the server's API through the app's own client for preparing state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public abstract class ServerActivityTest {
    protected AppServer server;
    /** The server's API as the signed-in student. */
    protected OralDialogClickHandler api;

    @Before
    public void startServer() throws Exception {
        server = AppStartTest.server;
        LoginActivityTest.smsLogin();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        api = ArmsUtils.obtainAppComponentFromContext(RuntimeEnvironment.getApplication()).repositoryManager()
                .obtainRetrofitService(OralDialogClickHandler.class);
    }

    @After
    public void stopServer() throws Exception {
        // ButterKnife re-enables clicks (a static flag) from a posted task: run it before the next test signs in.
        idle();
        LoginActivityTest.forgetClicks();
        server.stop();
    }

    /** Runs the main looper (and its frames) until the answers of the io threads have arrived. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The main screen after sign-in; it loads the user that later screens show. */
    protected static MainActivity openMain() throws InterruptedException {
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> app.click.UserManager.getInstance().getUser() != null);
        return main;
    }

    /** Lets posted work run, e.g. ButterKnife's re-enabling of clicks after one. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
