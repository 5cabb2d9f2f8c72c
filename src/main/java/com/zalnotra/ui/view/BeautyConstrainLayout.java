package com.zalnotra.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/** The beauty-filter panel of device testing (made once the camera may be used). */
public class BeautyConstrainLayout extends ConstraintLayout {

    public BeautyConstrainLayout(Context context) {
        super(context);
    }

    public BeautyConstrainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
