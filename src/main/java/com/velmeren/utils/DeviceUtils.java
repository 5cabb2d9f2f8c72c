/*
 * Independent static helpers; the package-manager and reflective lookups catch their failures and
 * return "" or false. The vendor OS is found in two steps: getCustomOS picks a name from the
 * brand, or HarmonyOS when the BuildEx class reports it, and getCustomOSVersion maps that name to
 * a system property read through getSystemProperty. getShareScreenSize scales the display metrics
 * and rounds down to even sizes.
 */
package com.velmeren.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;

/**
 * Facts about the device and the app that the room reports when joining: app name and version,
 * device id, vendor OS, audio device kinds and the size a screen share is sent at.
 */
public class DeviceUtils {

    public static String getPackageName(Context context) {
        // A null context gives "" here; getAppName and getAppVersionName also give "" because
        // their catch takes the NullPointerException, while getDeviceId and getShareScreenSize
        // throw.
        return context == null ? "" : context.getPackageName();
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            CharSequence label = pm.getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        // A null from Settings.Secure becomes "", so callers never get null back.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is not public API, so it is reached by reflection; any failure
            // there, such as a missing class or method, gives "", as does a null result.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isHarmonyOS() {
        try {
            // If this class is absent, Class.forName throws and the catch gives false; the brand
            // text is compared ignoring case.
            Class<?> clazz = Class.forName("com.huawei.system.BuildEx");
            Object os = clazz.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(os));
        } catch (Exception e) {
            return false;
        }
    }

    public static String getHarmonyVersion() {
        return getSystemProperty("hw_sc.build.platform.version");
    }

    /** The vendor's OS name by brand (e.g. MIUI for Xiaomi), "" when unknown. */
    public static String getCustomOS(String brand) {
        // This check comes before the brand, so a Huawei device reporting Harmony gives HarmonyOS,
        // not EMUI.
        if (isHarmonyOS()) {
            return "HarmonyOS";
        }
        if (brand == null) {
            return "";
        }
        // Matching is by substring on the lower-cased brand, so "Redmi" gives MIUI and "HONOR"
        // gives EMUI; the first matching branch wins.
        String b = brand.toLowerCase();
        if (b.contains("huawei") || b.contains("honor")) {
            return "EMUI";
        } else if (b.contains("xiaomi") || b.contains("redmi")) {
            return "MIUI";
        } else if (b.contains("oppo")) {
            return "ColorOS";
        } else if (b.contains("vivo")) {
            return "FuntouchOS";
        }
        return "";
    }

    /** The vendor's OS version by brand, "" when unknown. */
    public static String getCustomOSVersion(String brand) {
        // Needed because getCustomOS would return "HarmonyOS", which no case below handles, so the
        // default would give "".
        if (isHarmonyOS()) {
            return getHarmonyVersion();
        }
        String os = getCustomOS(brand);
        switch (os) {
            case "EMUI":
                return getSystemProperty("ro.build.version.emui");
            case "MIUI":
                return getSystemProperty("ro.miui.ui.version.name");
            case "ColorOS":
                return getSystemProperty("ro.build.version.opporom");
            case "FuntouchOS":
                return getSystemProperty("ro.vivo.os.version");
            default:
                return "";
        }
    }

    /** A name for an AudioDeviceInfo type. */
    public static String getDeviceTypeString(int type) {
        switch (type) {
            case AudioDeviceInfo.TYPE_BUILTIN_MIC:
                return "builtin_mic";
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                return "builtin_speaker";
            case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
                return "builtin_earpiece";
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                return "wired_headset";
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                return "wired_headphones";
            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                return "bluetooth_sco";
            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                return "bluetooth_a2dp";
            case AudioDeviceInfo.TYPE_USB_DEVICE:
                return "usb_device";
            case AudioDeviceInfo.TYPE_USB_HEADSET:
                return "usb_headset";
            default:
                // Unlisted types keep their number after "unknown_", so different devices stay
                // distinguishable in reports.
                return "unknown_" + type;
        }
    }

    /**
     * The size a screen share is sent at: the screen scaled so its long side is at most 1280,
     * both sides even, as {width, height}.
     */
    public static int[] getShareScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int longSide = Math.max(width, height);
        // Screens within 1280 keep their size. Example: 1080x2400 has long side 2400, so width
        // becomes 1080*1280/2400 = 576 and height 2400*1280/2400 = 1280.
        if (longSide > 1280) {
            width = width * 1280 / longSide;
            height = height * 1280 / longSide;
        }
        // Clearing the lowest bit rounds each side down to even: 721 becomes 720, while 576 stays
        // 576.
        return new int[]{width & ~1, height & ~1};
    }
}
