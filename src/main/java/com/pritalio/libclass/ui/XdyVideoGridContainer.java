/*
 * A RelativeLayout container for video views whose working behavior is clearing itself: each
 * constructor calls init(), and on detach from the window it removes all child views.
 */
package com.pritalio.libclass.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class XdyVideoGridContainer extends RelativeLayout implements Runnable {


    public XdyVideoGridContainer(Context context) {
        super(context);
        init();
    }

    public XdyVideoGridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XdyVideoGridContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        // Removal follows the base detach call, so no child view stays in the container once it is
        // detached.
        clearAllVideo();
    }


    public void removeUserVideo(final int uid, final boolean isGone) {
    }

    @Override
    public void run() {
    }
}
