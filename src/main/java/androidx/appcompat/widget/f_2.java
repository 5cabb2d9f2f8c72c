package androidx.appcompat.widget;

import android.util.SparseArray;

import com.blankj.utilcode.util.ColorUtils;
import com.google.android.material.color.MaterialColors;

/**
 * Small helpers that the compiler pulled out of the app's screens (outlined code); each does what
 * its call sites spell out.
 */
public final class f_2 {

    /** A second click on the same view within this many milliseconds is dropped. */
    private static final long CLICK_INTERVAL = 500;

    private static final SparseArray<Long> LAST_CLICK = new SparseArray<>();

    private f_2() {
    }

    /** Fast-click guard: true when the view with this id was clicked less than 500 ms ago. */
    public static synchronized boolean I(int viewId) {
        long now = System.currentTimeMillis();
        Long last = LAST_CLICK.get(viewId);
        if (last != null && now - last < CLICK_INTERVAL) {
            return true;
        }
        LAST_CLICK.put(viewId, now);
        return false;
    }

    public static String N(int value) {
        return String.valueOf(value);
    }

    /** A colour from the app's resources. */
    public static int w(int colorRes) {
        return ColorUtils.getColor(colorRes);
    }

    /** The overlay colour laid over the background colour at the given alpha. */
    public static int K(float overlayAlpha, int backgroundColor, int overlayColor) {
        return MaterialColors.layer(backgroundColor, overlayColor, overlayAlpha);
    }
}
