package com.zalnotra.tools;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/** The device's kind and the app's language. */
public class DeviceUtil {

    public static boolean isTabletDevice(Context context) {
        return Tools.isPad(context);
    }

    /** A context whose resources use the given language. */
    public static Context settingLocaleLanguage(Context context, Locale locale) {
        if (locale == null) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
