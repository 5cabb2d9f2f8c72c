package com.zalnotra.tools.forms;

import android.content.Context;

import com.zalnotra.ui.live.TKLiveWjDialog;

/** Holds the room's one questionnaire dialog, made on first use for the room screen. */
public class FormDataUtil {

    private static volatile FormDataUtil mInstance;

    /** The questionnaire dialog; the room screen clears it when it closes. */
    public static TKLiveWjDialog tkLiveWjDialog;

    public static FormDataUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (FormDataUtil.class) {
                if (mInstance == null) {
                    mInstance = new FormDataUtil();
                }
            }
        }
        if (tkLiveWjDialog == null) {
            tkLiveWjDialog = new TKLiveWjDialog(context);
        }
        return mInstance;
    }
}
