package app.store;

import android.util.SparseArray;

/**
 * The screens' fast-click guard, kept per view id.
 */
public final class FastClickGuard {

    /** A second click on the same view within this many milliseconds is dropped. */
    private static final long CLICK_INTERVAL = 500;

    private static final SparseArray<Long> LAST_CLICK = new SparseArray<>();

    private FastClickGuard() {
    }

    /** Fast-click guard: true when the view with this id was clicked less than 500 ms ago. */
    public static synchronized boolean isFastClick(int viewId) {
        long now = System.currentTimeMillis();
        Long last = LAST_CLICK.get(viewId);
        if (last != null && now - last < CLICK_INTERVAL) {
            return true;
        }
        LAST_CLICK.put(viewId, now);
        return false;
    }
}
