/*
 * Subclasses MediaController, but its constructors and setMediaPlayer only forward to the
 * superclass, so it behaves exactly like the platform controller.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

public class DoubleSpeedMediaController extends MediaController {

    public DoubleSpeedMediaController(Context context) {
        super(context);
    }

    public DoubleSpeedMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleSpeedMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        super.setMediaPlayer(player);

    }

}
