/*
 * A RecyclerView that lets touches reach views behind it unless they land on a child.
 * onInterceptTouchEvent intercepts when there are no children, or when the point in raw screen
 * coordinates lies outside every child's on-screen bounds. onTouchEvent always returns false, so
 * an intercepted event is not consumed and travels back up to the parent. Touches on a child are
 * not intercepted and reach that child. Because this view never consumes events itself, it does
 * not scroll through its own touch handling.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {
    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 判断某点是否落在某个view上
     * @param targetView 要判断的view
     * @param x x轴（点击事件中的x坐标值）
     * @param y y轴（点击事件中的y坐标值）
     * @return 是否落在
     */
    private boolean isTouchPointInView(View targetView, int x, int y) {
        if (targetView == null) {
            return false;
        }
        int[] location = new int[2];
        // These are screen coordinates, so they match the raw event coordinates the caller passes
        // in.
        targetView.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + targetView.getMeasuredWidth();
        int bottom = top + targetView.getMeasuredHeight();
        // Edges count as inside. A child with left 100 and measured width 50 accepts x from 100 to
        // 150.
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean isInterceptTouch = true;
        int childCount = getChildCount();
        if (childCount == 0) {
            /* RecyclerView下没有子View时拦截，onTouchEvent不消费，点击事件会向外继续传递。*/
            return true;
        }
        // Raw coordinates are used because the child bounds are measured on screen, not relative
        // to this view.
        int x = (int) e.getRawX();
        int y = (int) e.getRawY();

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (isTouchPointInView(childView, x, y)) {
                isInterceptTouch = false;
                break;
            }
        }

        return isInterceptTouch;
    }
    //不消费触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
