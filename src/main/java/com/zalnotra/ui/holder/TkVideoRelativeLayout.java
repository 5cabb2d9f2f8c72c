package com.zalnotra.ui.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The root of a video tile (tk_item_video_frame_one_to_one / _one_to_many); the tile holders size,
 * move and measure it as a RelativeLayout.
 */
public class TkVideoRelativeLayout extends RelativeLayout {

    public TkVideoRelativeLayout(Context context) {
        super(context);
    }

    public TkVideoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TkVideoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
