/*
 * ViewPager whose swipe paging is controlled by isScroll: when it is false, the pager neither
 * intercepts touches from its children nor pages on touches it receives. isScroll starts false, so
 * swiping stays off until setScroll(true) is called.
 */
package com.zendavo.chinese.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 实现viewpager取消滑动
 */

public class NoScrollViewPager extends ViewPager {

    public boolean isScroll;


    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isScroll) {
            return super.onInterceptTouchEvent(event);
        } else {
            // Not intercepting leaves touches to the child pages, so their own clicks and scrolls
            // still work.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isScroll) {
            return super.onTouchEvent(event);
        } else {
            // Consumes the event without passing it to ViewPager, so no drag paging happens.
            return true;
        }
    }

    public void setScroll(boolean scroll) {
        this.isScroll = scroll;
    }
}
