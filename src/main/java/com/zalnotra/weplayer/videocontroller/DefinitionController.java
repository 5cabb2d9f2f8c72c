package com.zalnotra.weplayer.videocontroller;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The controller of the definition (quality) player: the standard controls plus the playback
 * speed, which setSpeed turns on and resetSpeed sets back to normal after the player was reset.
 */
public class DefinitionController extends StandardVideoController {

    private static final float NORMAL_SPEED = 1.0f;

    private boolean mSpeedEnabled;

    public DefinitionController(Context context) {
        this(context, null);
    }

    public DefinitionController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefinitionController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSpeed() {
        mSpeedEnabled = true;
    }

    public void resetSpeed() {
        if (mSpeedEnabled && mMediaPlayer != null) {
            mMediaPlayer.setSpeed(NORMAL_SPEED);
        }
    }
}
