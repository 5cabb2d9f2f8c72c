/*
 * Builds language tag strings from the first locale of the current configuration, in two formats.
 * The static locale field is overwritten on every call.
 */
package com.zalnotra.tools;

import android.content.Context;

import cz.msebera.android.httpclient.util.TextUtils;

import java.util.Locale;

public class GetSystenLanguageUtil {
    private static Locale locale;

    public static String getSysytemLanguage(Context mContext) {
        // In getSysytemLanguage, the script decides the region for Chinese. Hant gives "zh-TW" and
        // Hans gives "zh-CN" whatever the country. Otherwise the result is language-country, such
        // as "en-US", and an empty country leaves a trailing "-".
        locale = mContext.getResources().getConfiguration().getLocales().get(0);

        if( locale.getScript() != null ){
            if (locale.getScript().equals("Hant")) {
                return locale.getLanguage() + "-" + "TW";
            } else if (locale.getScript().equals("Hans")) {
                return locale.getLanguage() + "-" + "CN";
            } else {
                return locale.getLanguage() + "-" + locale.getCountry();
            }
        }else{
            return locale.getLanguage() + "-" + locale.getCountry();
        }
    }

    public static String getPhoneLanguage(Context mContext){
        locale = mContext.getResources().getConfiguration().getLocales().get(0);

        // getPhoneLanguage prefers the script, so zh with Hant gives "zh-Hant". Without a script
        // it gives language-country, such as "en-US".
        if (!TextUtils.isEmpty(locale.getScript())){
            return locale.getLanguage() +  "-" + locale.getScript();
        }else {
            return locale.getLanguage() +  "-" + locale.getCountry();
        }
    }
}
