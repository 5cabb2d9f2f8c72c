/*
 * Makes the system bars appear temporarily on a swipe, with the given controller.
 */
package com.zalnotra.tools;

import android.view.WindowInsetsController;

public final class WindowInsetsBehaviorHelper {

    public static void setTransientSwipeBehavior(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
