/*
 * A RelativeLayout whose content comes entirely from the view_volume layout: each of the three
 * constructors calls init(), which inflates that layout into this view, so creation from code and
 * from XML gives the same children.
 */
package com.pritalio.libclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.pritalio.libclass.R;

/**
 * 音量调节控件
 */

public class XdyVolumeView extends RelativeLayout {

    public XdyVolumeView(Context context) {
        super(context);
        init();
    }

    public XdyVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XdyVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.view_volume, this);
    }
}
