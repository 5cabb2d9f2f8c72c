/*
 * Scrolls a single line of text horizontally with a linear Scroller, rebuilding distance and
 * duration from the current text at every start so that setText changes take effect. startScroll
 * resets the offset and calls resumeScroll, which measures the text width, derives the pass time
 * and starts the Scroller, waiting mFirstScrollDelay only on the first pass. computeScroll notices
 * a finished pass: once mode stops, forever mode restarts from the right edge. pauseScroll keeps
 * the current offset for resumeScroll, and mPaused is the flag all of these test.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自定义文字跑马灯，支持setText()动态添加文字,更新显示
 *
 */
public class MarqueeTextView extends AppCompatTextView {

    /**
     * X坐标
     */
    private int mXPaused = 0;
    /**
     * 文字暂停标志位
     */
    private boolean mPaused = true;
    /**
     * 是否第一次滚动
     */
    private boolean mFirst = true;
    /**
     * 控制滚动的scroller对象
     */
    private Scroller mScroller;
    /**
     * 滚动一次总时间
     */
    private int mRollingInterval;
    /**
     * 是否用setRndDuration设置了滚动一次总时间
     */
    private boolean mRndDurationSet;
    /**
     * 第一次滚动等待时间
     */
    private int mFirstScrollDelay;
    /*动态改变文字的情况下，默认滚动一个字的时间*/
    private int mPerRollingInterval = 500;
    /*第一次滚动的延时任务*/
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * This is the pending delayed first start; pauseScroll and stopScroll both remove it, so
     * calling either during the first delay cancels the start.
     */
    private Runnable mFirstScrollRunnable;
    private static final int ROLLING_INTERVAL_DEFAULT = 10000;
    private static final int FIRST_SCROLL_DELAY_DEFAULT = 1000;
    /**
     * In SCROLL_FOREVER each finished pass restarts from the right edge; SCROLL_ONCE, the default,
     * stops after one pass.
     */
    public static final int SCROLL_FOREVER = 100;
    public static final int SCROLL_ONCE = 101;
    private int mScrollMode = SCROLL_ONCE;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * 计算文字的显示宽度
     */
    private int calculateScrollingLen() {
        Paint tp = getPaint();
        Rect rect = new Rect();
        String strTxt = getText().toString();
        tp.getTextBounds(strTxt, 0, strTxt.length(), rect);
        // This is the pixel width of the text's bounding box under the current paint, and 0 for
        // empty text.
        return rect.width();
    }

    /**
     * 初始化滚动一次总时间 字符长度 * 每个字滚动的时间
     */
    private void calculateScrollingTime() {
        String strTxt = getText().toString();
        // Empty text keeps the previous interval, and so does a value from setRndDuration.
        if (TextUtils.isEmpty(strTxt) || mRndDurationSet) {
            return;
        }
        // For example, 8 characters times 500 ms gives 4000 ms.
        mRollingInterval = strTxt.length() * mPerRollingInterval;
    }

    /**
     * 初始化滚动信息
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {

        // 设置单行显示
        setSingleLine();
        // 设置自定义显示
        setEllipsize(null);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller == null) {
            return;
        }

        // This runs as the view redraws; mPaused keeps it from restarting during the first delay
        // or after stopScroll.
        if (mScroller.isFinished() && !mPaused) {
            if (mScrollMode == SCROLL_ONCE) {
                stopScroll();
                return;
            }
            mPaused = true;
            // Starting at minus the view width puts the text just past the right edge so it slides
            // in again, and mFirst false skips the first delay.
            mXPaused = -1 * getWidth();
            mFirst = false;
            resumeScroll();
        }
    }

    /**
     * 滚动一次总时间
     */
    public int getRndDuration() {
        return mRollingInterval;
    }

    /**
     * 文字开始滚动等待时间
     */
    public int getScrollFirstDelay() {
        return mFirstScrollDelay;
    }

    /**
     * 滚动模式 获取SCROLL_ONCE或SCROLL_FOREVER滚动一次或滚动多次
     */
    public int getScrollMode() {
        return mScrollMode;
    }

    public boolean isPaused() {
        return mPaused;
    }

    /**
     * 暂停文字滚动
     */
    public void pauseScroll() {
        if (null == mScroller) {
            return;
        }

        mHandler.removeCallbacks(mFirstScrollRunnable);
        if (mPaused) {
            return;
        }

        mPaused = true;
        // The offset is saved so resumeScroll continues from here with proportionally less time.
        mXPaused = mScroller.getCurrX();
        mScroller.abortAnimation();
    }

    /**
     * 恢复文字滚动
     */
    public void resumeScroll() {

        if (!mPaused) {
            return;
        }
        // This lets the single line lay out wider than the view, so the whole text can scroll
        // instead of being cut.
        setHorizontallyScrolling(true);

        if (mScroller == null) {
            mScroller = new Scroller(this.getContext(), new LinearInterpolator());
            // TextView's own computeScroll applies this Scroller's position, which the
            // super.computeScroll call in computeScroll relies on.
            this.setScroller(mScroller);
        }
        int scrollingLen = calculateScrollingLen();
        calculateScrollingTime();

        int distance = scrollingLen - mXPaused;
        // Time scales with the share of the text left to travel: width 400, interval 4000 and
        // mXPaused 100 give distance 300 and 3000 ms; a forever restart in a 300px view gives 700
        // and 7000 ms, so the speed stays the same. With zero text width the division yields NaN
        // or an infinity before intValue.
        Double duration = ((double) mRollingInterval * distance * 1.0) / (scrollingLen);
        if (mFirst) {
            mHandler.removeCallbacks(mFirstScrollRunnable);
            mFirstScrollRunnable = new Runnable() {

                @Override
                public void run() {
                    // mPaused turns false only when the delayed run starts, so computeScroll
                    // ignores the idle Scroller during the delay.
                    mScroller.startScroll(mXPaused, 0, distance, 0, duration.intValue());
                    invalidate();
                    mPaused = false;
                }
            };
            mHandler.postDelayed(mFirstScrollRunnable, mFirstScrollDelay);
        } else {
            mScroller.startScroll(mXPaused, 0, distance, 0, duration.intValue());
            invalidate();
            mPaused = false;
        }
    }

    /**
     * 设置文字滚动一次的时间
     */
    public void setRndDuration(int duration) {
        // Once set, calculateScrollingTime keeps this value even after the text changes.
        this.mRollingInterval = duration;
        this.mRndDurationSet = true;
    }

    /**
     * 设置文字开始滚动等待时间
     */
    public void setScrollFirstDelay(int mFirstScrollDelay) {
        this.mFirstScrollDelay = mFirstScrollDelay;
    }

    /**
     * 设置滚动模式 SCROLL_ONCE 滚动一次，SCROLL_FOREVER 无限滚动
     */
    public void setScrollMode(int mScrollMode) {
        this.mScrollMode = mScrollMode;
    }

    /**
     * 开始滚动文字
     */
    public void startScroll() {
        // Offset 0 and the first-run delay are restored, and mPaused is set true because
        // resumeScroll only proceeds from a paused state.
        mXPaused = 0;
        mPaused = true;
        mFirst = true;
        resumeScroll();
    }

    /**
     * 停止文字滚动
     */
    public void stopScroll() {
        if (null == mScroller){
            return;
        }
        mHandler.removeCallbacks(mFirstScrollRunnable);
        mPaused = true;
        // A zero-length scroll to 0 returns the text to its start, and mPaused stays true so
        // computeScroll does not restart it.
        mScroller.startScroll(0, 0, 0, 0, 0);

    }
}
