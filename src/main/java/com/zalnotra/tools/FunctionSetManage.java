package com.zalnotra.tools;

import android.content.Context;

import com.zalnotra.R;

import java.util.Locale;

/**
 * What the host app switches on and off in the classroom, set once when the app starts
 * (AppLifecycleDelegate): its name and logo, the company named in crash reports, whether device
 * testing opens before a room, the volume device testing chose, the live-player licence.
 */
public class FunctionSetManage {

    private static volatile FunctionSetManage instance;

    private int appName = R.string.app_name;
    private int appLogo = android.R.drawable.sym_def_app_icon;
    private String carshEnterprise = "";
    private boolean isSkip = false;
    private boolean hidePermissionDialog = false;
    private float maxVolume = 0.5f;
    private Locale appLocale;
    private boolean directExit = false;
    private String txLicenceUrl = "";
    private String txLicenceKey = "";
    private boolean hideLiveBigRoomPlayBackButton = false;
    private boolean openUmengShare = false;
    private boolean reportDeviceTest = true;

    public static FunctionSetManage getInstance() {
        if (instance == null) {
            synchronized (FunctionSetManage.class) {
                if (instance == null) {
                    instance = new FunctionSetManage();
                }
            }
        }
        return instance;
    }

    public int getAppName() { return appName; }
    public void setAppName(int appName) { this.appName = appName; }
    public int getAppLogo() { return appLogo; }
    public String getCarshEnterprise() { return carshEnterprise; }
    public void setCarshEnterprise(String carshEnterprise) { this.carshEnterprise = carshEnterprise; }

    /** true: device testing opens before the room screen. */
    public void setIsSkipDeviceTesting(Context context, boolean isSkip) { this.isSkip = isSkip; }
    public boolean isSkip() { return isSkip; }

    public boolean isHidePermissionDialog() { return hidePermissionDialog; }
    public void setHidePermissionDialog(boolean hidePermissionDialog) { this.hidePermissionDialog = hidePermissionDialog; }

    /** Share (0..1) of the maximum volume that device testing set. */
    public float getMaxVolume() { return maxVolume; }
    public void setMaxVolume(float maxVolume) { this.maxVolume = maxVolume; }

    /** The app's language; the system's when none was set. */
    public Locale getAppLocale() { return appLocale == null ? Locale.getDefault() : appLocale; }

    public boolean getDirectExit() { return directExit; }
    public String getTxLicenceUrl() { return txLicenceUrl; }
    public String getTxLicenceKey() { return txLicenceKey; }
    public boolean isHideLiveBigRoomPlayBackButton() { return hideLiveBigRoomPlayBackButton; }
    public boolean isOpenUmengShare() { return openUmengShare; }
    public boolean isReportDeviceTest() { return reportDeviceTest; }
}
