/*
 * Keeps a single helper that lets one view be dragged inside a container whose size is given
 * through setWH. setViewOnTouchListener stores the view and attaches a touch handler. The handler
 * remembers where the finger grabbed the view, and each move turns the raw touch point into left
 * and top margins held in one shared LayoutParams. clean puts the view back at the bottom-right
 * corner.
 */
package com.zalnotra.viewutils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class MoveFullBoardUtil {
    private static volatile MoveFullBoardUtil instance;
    private View view;
    private int containerWidth = 0;
    private int containerHeight = 0;
    /**
     * It is created once, sized from the first drag, and reused for later drags even after clean.
     */
    private RelativeLayout.LayoutParams viewParams = null;

    private MoveFullBoardUtil() {
        if (instance != null)
            throw new RuntimeException("instance is exist!");
    }

    /**
     * DCL获得单例
     */
    public static MoveFullBoardUtil getInstance() {
        if (instance == null) {
            synchronized (MoveFullBoardUtil.class) {
                if (instance == null) {
                    instance = new MoveFullBoardUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the drag margins with wrap-content params pinned to the parent's right and bottom.
     */
    public void clean() {
        if (view != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            view.setLayoutParams(params);
        }
    }

    /**
     * The next getInstance call builds a fresh object; the constructor's check passes because the
     * field is now null.
     */
    public void resetInstance() {
        instance = null;
    }

    public void setViewOnTouchListener(View view) {
        this.view = view;
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            private float eventX;
            private float eventY;
            int videoHeight = 0;
            int videoWidth = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Until setWH has supplied non-zero sizes, touches are passed on and the view does
                // not move.
                if (containerWidth == 0 || containerHeight == 0) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // The grab point is stored relative to the view, so raw minus this offset
                        // gives the view's left edge. A raw X of 230 grabbed at 30 gives a left of
                        // 200.
                        eventX = event.getX();
                        eventY = event.getY();
                        videoHeight = view.getMeasuredHeight();
                        videoWidth = view.getMeasuredWidth();
                        // Consuming DOWN is what makes the view receive the MOVE events that
                        // follow.
                        return true;
                    case MotionEvent.ACTION_MOVE:

                        // A move is applied only if the whole view stays inside the container;
                        // other moves are ignored rather than clamped. With a width of 120 and a
                        // container of 800, a left edge from 0 to 680 is accepted.
                        if ((event.getRawX() - eventX) >= 0 && (event.getRawX() - eventX) + videoWidth <= containerWidth
                                && (event.getRawY() - eventY) >= 0 && (event.getRawY() - eventY) + videoHeight <= containerHeight) {
                            if (viewParams == null) {
                                viewParams = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
                            }
                            // Clearing the right and bottom margins leaves left and top as the
                            // only offsets.
                            viewParams.rightMargin = 0;
                            viewParams.bottomMargin = 0;
                            viewParams.leftMargin = (int) (event.getRawX() - eventX);
                            viewParams.topMargin = (int) (event.getRawY() - eventY);
                            view.setLayoutParams(viewParams);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
    }

    public void setWH(int containerWidth, int containerHeight) {
        this.containerHeight = containerHeight;
        this.containerWidth = containerWidth;
    }
}
