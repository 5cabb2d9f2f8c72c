/*
 * Starts the app as its manifest does, but with LoopbackApplication set through @Config. Before
 * the framework's onCreate, that class starts an AppServer from stubs/server/data.json and stores
 * its address under base_url. One test checks the app component's Retrofit base URL and Gson
 * options, the launcher's bound texts and top-activity tracking. It then writes the visible texts
 * and a PNG rendering of the launcher. The other test accepts the privacy prompt and logs in with
 * a password until MainActivity is started.
 */
package com.zendavo.chinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jess.arms.base.BaseApplication;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.DataHelper;
import com.zendavo.chinese.mvp.ui.activity.LoginWithIntroduceActivity;
import com.zendavo.chinese.mvp.ui.activity.MainActivity;
import com.zendavo.chinese.mvp.ui.dialog.AgreementPromptDialog;
import com.zendavo.chinese.mvp.ui.view.EditLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import retrofit2.Call;
import retrofit2.http.GET;
import server.AppServer;

/**
 * The app starts from its manifest: Application with GlobalConfiguration, then the launcher, with the
 * stand-in server on loopback. Writes what the launcher shows to target/start/ (screen.txt, screen.png), on a
 * landscape tablet screen, for which the launcher's two columns (intro video, login form) are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class, qualifiers = "large-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Set in LoopbackApplication.onCreate, which Robolectric runs for each test, so it holds the
     * current test's server.
     */
    public static AppServer server;

    /** The manifest's Application, with the base_url setting pointed at the stand-in server first. */
    public static class LoopbackApplication extends BaseApplication {
        @Override
        public void onCreate() {
            try {
                // Port 0 asks for any free port; the data.json path is relative to the working
                // directory.
                server = new AppServer(Paths.get("stubs/server/data.json")).start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Written before super.onCreate so configuration read during startup sees the local
            // address.
            DataHelper.setStringSF(this, "base_url", server.baseUrl());
            super.onCreate();
        }
    }

    @After
    public void tearDown() {
        // Stays null if the server failed to start.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * A one-call Retrofit interface used only to read the URL the app's Retrofit builds; the call
     * is never executed.
     */
    interface Probe {
        @GET("probe")
        Call<ResponseBody> probe();
    }

    @Test
    public void appStartsWithGlobalConfigurationAndShowsLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppComponent component = ArmsUtils.obtainAppComponentFromContext(app);
        // GlobalConfiguration (named in the manifest meta-data) set the server and the Gson options.
        Call<ResponseBody> call = component.repositoryManager().obtainRetrofitService(Probe.class).probe();
        // request() builds the request without sending it, so probe appended to the base URL shows
        // the base that was configured.
        assertEquals(server.baseUrl() + "probe", call.request().url().toString());
        assertTrue(component.gson().serializeNulls());

        // The launcher class is read from the package's launch Intent, so the test follows
        // whatever activity the manifest marks as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        EditLayout phone = activity.findViewById(R.id.el_phone);
        TextView login = activity.findViewById(R.id.tv_login);
        // initData ran on the bound views: region dial code, button and title texts.
        assertEquals(app.getString(R.string.login), login.getText().toString());
        assertEquals(app.getString(R.string.register), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("+86", ((TextView) phone.findViewById(R.id.tv_name)).getText().toString());
        // The app manager must track the launcher as the top activity.
        assertSame(activity, component.appManager().getTopActivity());

        View root = activity.getWindow().getDecorView();
        // Relative to the working directory; createDirectories does nothing if it already exists.
        Path dir = Files.createDirectories(Paths.get("target/start"));
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        Files.write(dir.resolve("screen.txt"), texts.toString().getBytes(StandardCharsets.UTF_8));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Under native graphics mode, drawing produces real pixels for the PNG.
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(dir.resolve("screen.png").toFile())) {
            // compress returns false on failure, which fails the test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }

    /** First run: consent to the privacy prompt, then the password login on the launcher opens the main screen. */
    @Test
    public void firstRunConsentThenPasswordLoginOpensMain() throws Exception {
        LoginWithIntroduceActivity login = Robolectric.buildActivity(LoginWithIntroduceActivity.class).setup().get();
        // Idling lets the prompt fragment be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AgreementPromptDialog prompt = (AgreementPromptDialog) login.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AgreementPromptDialog).findFirst().get();
        prompt.getDialog().findViewById(R.id.tv_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // has_show_privacy 1 records the consent.
        assertEquals(1, DataHelper.getIntergerSF(login, "has_show_privacy"));

        ((EditText) login.findViewById(R.id.el_phone).findViewById(R.id.et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.el_psd).findViewById(R.id.et)).setText("read123");
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        // Up to 200 rounds of 25 ms, about 5 s, for the login to finish and the activity to finish
        // itself.
        for (int i = 0; i < 200 && !login.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The MainActivity start is read from the application's shadow, where Robolectric records
        // it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The texts of the visible TextViews (buttons and edit fields too), in view-tree order. */
    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden view ends the walk for its whole subtree, since isShown is false for children
        // of hidden parents.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty text falls back to the hint, which may be null, as checked next.
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                texts.append(text).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
