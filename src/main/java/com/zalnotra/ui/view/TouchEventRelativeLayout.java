/*
 * Lets an outside OnTouchListener receive certain touches while taps and drawing still reach the
 * children. A touch is diverted only when it lies outside both the tools and page views, drawing
 * is not active (isDefault or !isCanCanvas), and scale is above 1 or exactly two pointers are
 * down. dispatchTouchEvent records the down time and position and uses isClick to decide whether
 * an up is a tap. onInterceptTouchEvent reads and clears that isSingleClick flag and forwards
 * events to the listener. The setters supply the views, scale and drawing flags these checks read.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.talmeno.utils.TKLog;
import com.zalnotra.tools.Tools;
import com.zalnotra.utils.TKUserUtil;

public class TouchEventRelativeLayout extends RelativeLayout {

    private View paintView;
    private PagesViewTemp page;
    private boolean isCanCanvas;
    private View.OnTouchListener onTouchListener;
    private ToolsView tools;
    private boolean isDefault; // 画笔默认状态不拦截操作
    private float scale; // 缩放比例
    private float downX = 0f;
    private float downY = 0f;
    private long downTime = 0;
    private boolean isSingleClick = false;


    public TouchEventRelativeLayout(Context context) {
        super(context);
    }

    public TouchEventRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TouchEventRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        TKLog.i((!Tools.isInView(ev,tools) && !Tools.isInView(ev,page)
                && (isDefault || !isCanCanvas) && (scale > 1|| ev.getPointerCount() == 2))+"");
        if (!Tools.isInView(ev,tools) && !Tools.isInView(ev,page)
                && (isDefault || !isCanCanvas) && (scale > 1|| ev.getPointerCount() == 2)) {
            // When zoomed, DOWN is recorded and still reaches children. A quick tap's UP goes to
            // children too. Moves and other UPs go to onTouchListener, and those UPs reach the
            // children as a cancel. Unzoomed two-finger events are consumed here.
            if (scale > 1) {
                int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates keep the tap test independent of where children
                        // are laid out.
                        downTime = System.currentTimeMillis();
                        downX = ev.getRawX();
                        downY = ev.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        long upTime = System.currentTimeMillis();
                        float upX = ev.getRawX();
                        float upY = ev.getRawY();
                        isClick(downTime, upTime, downX, downY, upX, upY);
                        if (isSingleClick) {
                            return super.dispatchTouchEvent(ev);
                        }
                        onInterceptTouchEvent(ev);
                        // The caller owns this MotionEvent, so its action becomes a cancel only
                        // for the children and is then restored.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(ev);
                        ev.setAction(action);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Nothing is returned here, so the move also passes through
                        // super.dispatchTouchEvent below.
                        onInterceptTouchEvent(ev);
                        break;
                }
            } else {
                onInterceptTouchEvent(ev);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void isClick(long downTime, long upTime, float downX, float downY, float upX, float upY) {
        float disX = Math.abs(upX - downX);
        float disY = Math.abs(upY - downY);
        // A tap lasts at most 200 ms and moves under 10 px on each axis. Down at (100,100) and up
        // at (106,104) after 150 ms is a tap; the same up after 250 ms, or at (112,100), is not.
        isSingleClick = upTime - downTime <= 200 && disX < 10 && disY < 10;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        TKLog.i((!Tools.isInView(ev,tools) && !Tools.isInView(ev,page)
                && (!isDefault && isCanCanvas || !(scale > 1) && ev.getPointerCount() != 2))+"");
        if (!Tools.isInView(ev,tools) && !Tools.isInView(ev,page)
                && (isDefault || !isCanCanvas)
                && (scale > 1|| ev.getPointerCount() == 2)) {
            // The up of a tap skips the listener and goes to the default logic. Clearing the flag
            // lets the next gesture start fresh.
            if (scale > 1 && ev.getAction() == MotionEvent.ACTION_UP && isSingleClick) {
                isSingleClick = false;
                return super.onInterceptTouchEvent(ev);
            }
            if (onTouchListener != null) {
                // The listener's result is ignored and false is returned, so the children keep
                // receiving the event stream.
                onTouchListener.onTouch(TouchEventRelativeLayout.this, ev);
                return false;
            } else {
                return super.onInterceptTouchEvent(ev);
            }
        } else {
            return super.onInterceptTouchEvent(ev);
        }

    }

    public void setIsCanCanvas(boolean isCanCanvas) {
        this.isCanCanvas = isCanCanvas;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // The listener is registered normally and also kept for the manual forwarding above.
        super.setOnTouchListener(l);
        this.onTouchListener = l;
    }

    public void setPageTools(PagesViewTemp page, ToolsView tools) {
        this.page = page;
        this.tools = tools;
    }

    public void setItemScale(float scale) {
        this.scale = scale;
    }

    /**
     * Students and auditors without draw permission are forced back to default, so their touches
     * stay eligible for diversion even with a drawing tool selected.
     */
    public void setSelectedDefault(boolean isDefault) {
        this.isDefault = isDefault;
        if (!isDefault) {
            if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isAuditors()) {
                if (!TKUserUtil.mySelf().isCanDraw()) {
                    this.isDefault = true;
                }
            }
        }
    }

    public void setPaintView(View paintView) {
        this.paintView = paintView;
    }
}
