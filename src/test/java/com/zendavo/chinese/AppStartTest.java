package com.zendavo.chinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.jess.arms.base.BaseApplication;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.DataHelper;
import com.zendavo.chinese.mvp.ui.view.EditLayout;

import okhttp3.ResponseBody;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import retrofit2.Call;
import retrofit2.http.GET;

/** The app starts from its manifest: Application with GlobalConfiguration, then the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class AppStartTest {

    /** The manifest's Application, with the base_url setting pointed at loopback first. */
    public static class LoopbackApplication extends BaseApplication {
        @Override
        public void onCreate() {
            DataHelper.setStringSF(this, "base_url", "http://127.0.0.1:18080/");
            super.onCreate();
        }
    }

    interface Probe {
        @GET("probe")
        Call<ResponseBody> probe();
    }

    @Ignore("The start path is not in the build yet: GlobalConfiguration needs AppLifecycleDelegate"
            + " (classroom activities, SmartRefresh 1.x footer, TKLog, FunctionSetManage), and the launcher"
            + " needs MainActivity and the click hubs; remove once fixpoint keeps both in")
    @Test
    public void appStartsWithGlobalConfigurationAndShowsLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppComponent component = ArmsUtils.obtainAppComponentFromContext(app);
        // GlobalConfiguration (named in the manifest meta-data) set the server and the Gson options.
        Call<ResponseBody> call = component.repositoryManager().obtainRetrofitService(Probe.class).probe();
        assertEquals("http://127.0.0.1:18080/probe", call.request().url().toString());
        assertTrue(component.gson().serializeNulls());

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
        assertSame(activity, component.appManager().getTopActivity());
    }
}
