/*
 * Provides a ViewPager whose swiping is off until setCanScroll(true) is called. While it is
 * disabled, both touch handlers return false, so pages change only through setCurrentItem. The
 * single-argument setCurrentItem switches pages without animation.
 */
package com.zalnotra.ui.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class TKLiveQAViewpager extends ViewPager {

    private boolean isCanScroll = false;

    public TKLiveQAViewpager(Context context) {
        this(context,null);
    }

    public TKLiveQAViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuiting skips the super call while disabled, so the pager never starts tracking
        // a drag.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }

    public void setCanScroll(boolean canScroll){
        isCanScroll = canScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        //重写 去掉默认滑动
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }
}
