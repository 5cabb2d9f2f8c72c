package app.click;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.receiver.NetworkChangeReceiver;
import app.store.DeviceIdUtil;

import com.zendavo.chinese.R;
import com.talmeno.utils.TKLog;
import com.zalnotra.tools.CustomizedManage;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.ui.activity.DeviceTestingActivity;
import com.zalnotra.ui.activity.HelpWebViewActivity;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.activity.LivePlayBackActivity;
import com.zalnotra.ui.activity.OneToManyActivity;
import com.zalnotra.ui.activity.OneToOneActivity;
import com.zalnotra.ui.activity.TKEndClassActivity;
import com.zalnotra.ui.activity.TransparentActivity;
import com.zalnotra.ui.activity.VideoViewPlayActivity;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.DataHelper;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.obnovex.customized.activity.NewOnetoManyActivity;
import com.obnovex.customized.activity.NewOnetoOneActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.pritalio.libclass.XdyClassManager;
import com.av.xrtc.XrtcEngine;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * App-wide startup. Crash reporting and X5 are set up only after the privacy flag has been stored.
 */
public final class AppLifecycleDelegate implements AppLifecycles {

    /**
     * Kept as a field so that onTerminate unregisters the same instance onCreate registered.
     */
    public final NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver();
    @Override
    public void attachBaseContext(@NonNull Context base) {
    }

    @Override
    public void onCreate(@NonNull Application application) {

        // 动态注册网络监听广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        application.registerReceiver(networkReceiver, filter);

        AutoSizeConfig.getInstance().setVertical(false);
        AutoSizeConfig.getInstance().setBaseOnWidth(false);
        AutoSizeConfig.getInstance().setExcludeFontScale(true);

        AutoSizeConfig.getInstance().getExternalAdaptManager()
                .addCancelAdaptOfActivity(DeviceTestingActivity.class)// 不需要屏幕适配的页面
                .addCancelAdaptOfActivity(LargeClassRoomActivity.class)
                .addCancelAdaptOfActivity(LivePlayBackActivity.class)
                .addCancelAdaptOfActivity(OneToManyActivity.class)
                .addCancelAdaptOfActivity(OneToOneActivity.class)
                .addCancelAdaptOfActivity(NewOnetoOneActivity.class)
                .addCancelAdaptOfActivity(VideoViewPlayActivity.class)
                .addCancelAdaptOfActivity(HelpWebViewActivity.class)
                .addCancelAdaptOfActivity(TKEndClassActivity.class)
                .addCancelAdaptOfActivity(TransparentActivity.class)
        ;

        ClassicsFooter.REFRESH_FOOTER_NOTHING = application.getString(R.string.pull_up);

        //设置系统运行程序的名称
        FunctionSetManage.getInstance().setAppName(R.string.app_name);
        //设置统计、异常、崩溃的企业名称
        FunctionSetManage.getInstance().setCarshEnterprise("Example");
        //设备检测界面
        FunctionSetManage.getInstance().setIsSkipDeviceTesting(application, true);//是否跳转设备检测界面
        FunctionSetManage.getInstance().setHidePermissionDialog(true);//是否隐藏进入教室授权弹窗

        //设置自定义的内容
        CustomizedManage.getInstance().setOnetoOne(NewOnetoOneActivity.class);//设置一对一的跳转的房间
        CustomizedManage.getInstance().setOnetoMany(NewOnetoManyActivity.class);//设置一对多的跳转的房间

        // A negative stored value is replaced by 1. Zero and positive values are kept.
        int couserSize = DataHelper.getIntergerSF(application, "course_size");
        if (couserSize < 0) {
            DataHelper.setIntergerSF(application, "course_size", 1);
        }

        // Assigned before the privacy check, so it is set even when crash reporting is skipped.
        XdyClassManager.getInstance().appContext = application;
        /// BugLy 异常捕获 [
        boolean isGetStu = DataHelper.getIntergerSF(application, "has_show_privacy") == 1;
        // Until has_show_privacy is 1, onCreate stops here. Bugly, the user id and X5 all stay
        // uninitialised for this launch.
        if (!isGetStu) {
            return;
        }

        Context context = application.getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Only the process whose name equals the package name uploads reports. If the name can't
        // be read, this process uploads too.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        strategy.setDeviceID(DeviceIdUtil.getDeviceId(context));

        String m = Build.MODEL; //手机型号
        strategy.setDeviceModel(m);

        CrashReport.initCrashReport(application, strategy);
        UserManager.getInstance();
        // The stored student id is attached to reports only when it is positive.
        int stu_id = DataHelper.getIntergerSF(AppManager.getAppManager().getTopActivity(), "stu_id");
        if (stu_id > 0) {
            CrashReport.setUserId(application, String.valueOf(stu_id));
        }
        // ] BugLy


        QbSdk.PreInitCallback cb = new X5InitCallback();
        TKLog.enableLog(true);
        QbSdk.initX5Environment(application, cb);

        //允许在非WIFI网络下下载X5内核
        QbSdk.setDownloadWithoutWifi(true);
    }

    /**
     * 获取进程号对应的进程名
     *
     * @param pid 进程号
     * @return 进程名
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // For pid 1234 this reads /proc/1234/cmdline. Any failure returns null, and the reader
            // is closed in every case.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // cmdline pads the name with NUL characters. trim() strips them because it removes
                // every character up to U+0020.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;

    }


    @Override
    public void onTerminate(@NonNull Application application) {
        // The classroom engine is destroyed before the receiver is unregistered.
        XrtcEngine engine = XdyClassManager.getInstance().engine;
        if (engine != null) {
            engine.destroy();
        }
        application.unregisterReceiver(networkReceiver);
    }

    /**
     * Both callbacks are empty, so X5 init results are not acted on.
     */
    public static final class X5InitCallback implements QbSdk.PreInitCallback {
        @Override
        public void onViewInitFinished(boolean b) {
        }

        @Override
        public void onCoreInitFinished() {
        }
    }

}
