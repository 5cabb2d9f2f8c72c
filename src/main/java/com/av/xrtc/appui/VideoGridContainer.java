/*
 * Provides a RelativeLayout meant to hold video views. Every constructor runs the same init step,
 * and the layout empties itself when it is detached.
 */
package com.av.xrtc.appui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

@SuppressWarnings("all")
public class VideoGridContainer extends RelativeLayout implements Runnable{
    @Override
    public void run() {

    }
    public VideoGridContainer(Context context) {
        super(context);
        init();
    }

    public VideoGridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoGridContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init() {

    }
    public void removeUserVideo(int uid, boolean local) {

    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Every child is removed on detach, so if the container is attached again it starts with
        // an empty grid.
        clearAllVideo();
    }

    private void clearAllVideo() {
        removeAllViews();
    }
}
