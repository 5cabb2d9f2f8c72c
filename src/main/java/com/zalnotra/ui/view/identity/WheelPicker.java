/*
 * Draws a list of items as a vertical wheel on a plain View. mCurrentPosition is the item at the
 * centre, and mScrollY is the pixel offset of a drag not yet absorbed into it. onTouchEvent moves
 * both, and onDraw places the rows from them. select clears the offset and reports the item. The
 * measured size fits the widest text and 2 * mHalfVisibleItemCount + 1 rows.
 */
package com.zalnotra.ui.view.identity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of items: the selected item in the middle, halfVisibleItemCount items above and
 * below it. Dragging turns the wheel; on release it settles on the nearest item and reports it.
 */
public class WheelPicker<T> extends View {

    public interface OnWheelChangeListener<T> {
        void onWheelSelected(T item, int position);
    }

    private List<T> mDataList = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mItemMaximumWidthText;
    /**
     * Rows drawn on each side of the centre row.
     */
    private int mHalfVisibleItemCount = 2;
    private int mCurrentPosition;
    /**
     * Extra pixels added to the taller font's line height to make one row.
     */
    private int mItemHeightSpace = 20;
    /**
     * Offset of the drag in progress; positive moves items down. It is reset to 0 by setDataList
     * and select.
     */
    private float mScrollY;
    private float mLastTouchY;
    private OnWheelChangeListener<T> mOnWheelChangeListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mSelectedPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(40);
        mSelectedPaint.setTextSize(40);
        mPaint.setColor(0xFF222222);
        mSelectedPaint.setColor(0xFF222222);
    }

    public void setDataList(List<T> dataList) {
        // Copied, so later changes to the caller's list don't change the wheel. The position is
        // clamped to the new size (0 for an empty list). The listener is not told.
        mDataList = new ArrayList<>(dataList);
        if (mCurrentPosition >= mDataList.size()) {
            mCurrentPosition = Math.max(mDataList.size() - 1, 0);
        }
        mScrollY = 0;
        requestLayout();
        invalidate();
    }

    public void setItemMaximumWidthText(String text) {
        mItemMaximumWidthText = text;
        requestLayout();
    }

    /** Colour of the unselected items; a colour without alpha (e.g. 0x222222) is taken as opaque. */
    public void setTextColor(int color) {
        mPaint.setColor(opaque(color));
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        mSelectedPaint.setColor(opaque(color));
        invalidate();
    }

    public void setTextSize(int size) {
        mPaint.setTextSize(size);
        // Text size changes the row height and so the measured size, hence a layout pass and not
        // just a redraw.
        requestLayout();
    }

    public void setSelectedItemTextSize(int size) {
        mSelectedPaint.setTextSize(size);
        requestLayout();
    }

    public void setHalfVisibleItemCount(int count) {
        mHalfVisibleItemCount = count;
        requestLayout();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener<T> listener) {
        mOnWheelChangeListener = listener;
    }

    /** Selects the item at position (clamped to the list) and reports it; the wheel jumps there. */
    public void setCurrentPosition(int position, boolean animated) {
        // With no items there is nothing to select, and the listener is not called.
        if (mDataList.isEmpty()) {
            return;
        }
        select(Math.max(0, Math.min(position, mDataList.size() - 1)));
    }

    private void select(int position) {
        mCurrentPosition = position;
        // The listener is told even when the position has not changed.
        mScrollY = 0;
        invalidate();
        if (mOnWheelChangeListener != null) {
            mOnWheelChangeListener.onWheelSelected(mDataList.get(position), position);
        }
    }

    private static int opaque(int color) {
        // Example: 0x222222 has a top byte of 0 and becomes 0xFF222222, while 0x80222222 is kept
        // as it is.
        return (color >>> 24) == 0 ? color | 0xFF000000 : color;
    }

    private int itemHeight() {
        Paint.FontMetrics metrics = mSelectedPaint.getFontMetrics();
        float selected = metrics.descent - metrics.ascent;
        metrics = mPaint.getFontMetrics();
        // Uses the taller of the two paints' line heights, so a larger selected text still fits.
        // Example: line heights 47.5 and 52.3 with spacing 20 give (int) 52.3 + 20 = 72.
        return (int) Math.max(selected, metrics.descent - metrics.ascent) + mItemHeightSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        // A sample text fixes the width. Otherwise the width is that of the widest item drawn with
        // the selected paint.
        if (mItemMaximumWidthText != null) {
            width = mSelectedPaint.measureText(mItemMaximumWidthText);
        } else {
            for (T item : mDataList) {
                width = Math.max(width, mSelectedPaint.measureText(String.valueOf(item)));
            }
        }
        int desiredWidth = (int) width + getPaddingLeft() + getPaddingRight();
        // Example: rows of 72 and two items on each side give 72 * 5 = 360, plus padding.
        int desiredHeight = itemHeight() * (2 * mHalfVisibleItemCount + 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = itemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // One extra row on each side, so rows sliding in during a drag are already drawn.
        for (int offset = -mHalfVisibleItemCount - 1; offset <= mHalfVisibleItemCount + 1; offset++) {
            int position = mCurrentPosition + offset;
            if (position < 0 || position >= mDataList.size()) {
                continue;
            }
            Paint paint = offset == 0 ? mSelectedPaint : mPaint;
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Row centre shifted by the drag. Taking off half of ascent plus descent centres the
            // text on it. Example: ascent -40 and descent 10 put the baseline 15 below the centre.
            float baseline = centerY + offset * itemHeight + mScrollY - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(String.valueOf(mDataList.get(position)), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches get View's default handling.
        if (mDataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        int itemHeight = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = event.getY();
                // DOWN must be consumed to receive the MOVE and UP events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example with rows of 72: a move of 160 down from the middle of the list steps
                // back two items and leaves 16. At an end, the offset is not absorbed, so the text
                // follows the finger until release snaps it back.
                mScrollY += event.getY() - mLastTouchY;
                mLastTouchY = event.getY();
                // Whole items dragged past move the selection; the list ends stop the wheel.
                while (mScrollY >= itemHeight && mCurrentPosition > 0) {
                    mCurrentPosition--;
                    mScrollY -= itemHeight;
                }
                while (mScrollY <= -itemHeight && mCurrentPosition < mDataList.size() - 1) {
                    mCurrentPosition++;
                    mScrollY += itemHeight;
                }
                // Only a redraw; the listener is told once, on release.
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like release. More than half a row of offset moves one item
                // further. Example: with rows of 72, an offset of 40 is more than 36, so the item
                // above is chosen. select then clears the offset.
                int position = mCurrentPosition;
                if (mScrollY > itemHeight / 2f && position > 0) {
                    position--;
                } else if (mScrollY < -itemHeight / 2f && position < mDataList.size() - 1) {
                    position++;
                }
                select(position);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
