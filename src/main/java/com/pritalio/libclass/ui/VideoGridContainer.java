/*
 * A FrameLayout that holds video child views and empties itself when it leaves the window: every
 * constructor runs init(), and onDetachedFromWindow() removes all of its children once the base
 * class has finished its own detach work.
 */
package com.pritalio.libclass.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoGridContainer extends FrameLayout implements Runnable {
    private static final int STATS_REFRESH_INTERVAL = 2000;
    private static final int MAX_USER = 4;
    private static final int STAT_TEXT_SIZE = 10;
    private static final int STAT_LEFT_MARGIN = 34;

    public VideoGridContainer(Context context) {
        super(context);
        init();
    }

    public VideoGridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoGridContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

    }

    private void clearAllVideo() {
        removeAllViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Runs after super.onDetachedFromWindow(), so the base detach completes before every child
        // view is dropped.
        clearAllVideo();
    }

    public void removeUserVideo(final int uid, final boolean isGone) {

    }

    @Override
    public void run() {

    }

}
