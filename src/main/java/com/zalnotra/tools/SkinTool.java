package com.zalnotra.tools;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.widget.ImageView;

import com.zalnotra.R;

/** Applies the room skin's pieces that are not part of SkinUtil: the loading picture. */
public class SkinTool {

    private static volatile SkinTool mInstance;

    public static SkinTool getmInstance() {
        if (mInstance == null) {
            synchronized (SkinTool.class) {
                if (mInstance == null) {
                    mInstance = new SkinTool();
                }
            }
        }
        return mInstance;
    }

    /** Sets the loading picture (the pad one on tablets) and starts it when it is animated. */
    public void setLoadingSkin(Context context, ImageView loadingImageView) {
        if (loadingImageView == null) {
            return;
        }
        loadingImageView.setImageResource(Tools.isPad(context) ? R.drawable.tk_loadingpad : R.drawable.tk_loading);
        if (loadingImageView.getDrawable() instanceof Animatable) {
            ((Animatable) loadingImageView.getDrawable()).start();
        }
    }
}
