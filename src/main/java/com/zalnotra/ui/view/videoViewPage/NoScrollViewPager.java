/*
 * ViewPager whose swiping can be switched off with a flag. While the flag is set, both the
 * intercept and the touch handlers return false, so touches pass on without paging. Page changes
 * made in code through setCurrentItem still work, because those overrides only call the
 * superclass.
 */
package com.zalnotra.ui.view.videoViewPage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 ** @Description:实现ViewPager可以设置是否滚动：当noScroll为true时不可以滚动，false时可以滚动
 */
public class NoScrollViewPager extends ViewPager {
    // true禁用滑动，false开启滑动
    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isNoScroll() {
        return noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to the children, so their own taps and scrolls keep
        // working while paging is off.
        if (noScroll)
            return false;
        else
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
    @Override
    public void setCurrentItem(int item,boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }
    /**
     * 设置是否滚动
     * @param noScroll true禁用滑动，false开启滑动
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

}
