package com.zalnotra.viewutils;

import android.app.Activity;

/**
 * The teacher's actions on the whole class (turn pages, reset all videos, reward everyone), as
 * the room screen handles them; the screen is told when the actions menu closes.
 */
public class AllActionUtils {

    /** What the room screen does for each action of the menu. */
    public interface AllPopupWindowClick {
        void all_control_window_close();

        void all_flipping(boolean onClosed);

        void all_recovery();

        void all_send_gift();
    }

    private final Activity activity;
    private final AllPopupWindowClick click;

    public AllActionUtils(Activity activity, AllPopupWindowClick click) {
        this.activity = activity;
        this.click = click;
    }
}
