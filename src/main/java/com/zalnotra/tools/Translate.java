package com.zalnotra.tools;

import android.content.Context;

import com.zalnotra.interfaces.TranslateCallback;

/** Chat translation: the room screen registers itself to receive finished translations. */
public class Translate {

    private static volatile Translate mInstance;

    private Context context;
    private TranslateCallback callback;

    public static Translate getInstance() {
        if (mInstance == null) {
            synchronized (Translate.class) {
                if (mInstance == null) {
                    mInstance = new Translate();
                }
            }
        }
        return mInstance;
    }

    /** The screen that shows translations; a later screen replaces an earlier one. */
    public void setCallback(Context context, TranslateCallback callback) {
        this.context = context;
        this.callback = callback;
    }
}
