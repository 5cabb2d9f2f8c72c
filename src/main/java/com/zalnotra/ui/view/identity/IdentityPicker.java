/*
 * Wheel picker of strings that starts with the two-digit values "00" to "22". It reports each
 * wheel selection by caching the selected string and forwarding it to an optional listener. When a
 * ScrollView is supplied, touch handling asks that ScrollView not to intercept during a press and
 * drag, and drops the request on lift, so the scroller does not take over wheel drags. setInitDate
 * replaces the list, and setSelectedDay moves the selection by position.
 */
package com.zalnotra.ui.view.identity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.zalnotra.R;
import com.zalnotra.tools.KeyBoardUtil;

import java.util.ArrayList;
import java.util.List;

public class IdentityPicker extends WheelPicker<String> {

    private OnTimeSelectedListener mOnDaySelectedListener;
    private String mSelectedTime;

    public interface OnTimeSelectedListener {
        void onTimeSelected(String day, int position);
    }

    private ArrayList<String> timeList = new ArrayList<>();

    public IdentityPicker(Context context) {
        this(context, null);
    }

    public IdentityPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentityPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The width is measured from a two-character sample, which matches the zero-padded entries
        // built in initData.
        setItemMaximumWidthText("00");
        initData();
        setOnWheelChangeListener(new OnWheelChangeListener<String>() {

            @Override
            public void onWheelSelected(String data, int position) {
                // Keeps the latest selected string in this field, then forwards the data and
                // position to the listener if one is set.
                mSelectedTime = data;
                if (mOnDaySelectedListener != null) {
                    mOnDaySelectedListener.onTimeSelected(data, position);
                }
            }
        });

        setSelectedItemTextColor(context.getResources().getColor(R.color.tk_colorPrimary));
        setTextColor(0x222222);
        setSelectedItemTextSize(KeyBoardUtil.dp2px(context, 17));
        setTextSize(KeyBoardUtil.dp2px(context, 17));
        setHalfVisibleItemCount(1);
    }

    private void initData() {

        // Builds 23 entries, 0 through 22, padding single digits with a leading zero: 7 becomes
        // "07" and 12 stays "12".
        for (int i = 0; i < 23; i++) {
            if (i > 9) {
                timeList.add(i + "");
            } else {
                timeList.add("0" + i);
            }
            setDataList(timeList);
        }
    }

    ScrollView scrollView;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no ScrollView set, events go straight to the wheel's own handling.
        if (scrollView != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (null != this.scrollView) {
                        this.scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (null != this.scrollView) {
                        this.scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // to give back the permission of the scrollView to parent
                    if (null != this.scrollView) {
                        this.scrollView.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Clears the internal list and refills it from the argument, then hands the argument list
     * itself to the wheel.
     */
    public void setInitDate(List<String> initTimeList) {
        timeList.clear();
        timeList.addAll(initTimeList);
        setDataList(initTimeList);
    }

    /**
     * Set the event when day is selected
     *
     * @param onDaySelectedListener the onDaySelectedListener
     */
    public void setOnTimeSelectedListener(OnTimeSelectedListener onDaySelectedListener) {
        this.mOnDaySelectedListener = onDaySelectedListener;
    }

    /**
     * Set the position of selected day
     *
     * @param position day number
     * @param animated use animate or not
     */
    public void setSelectedDay(int position, boolean animated) {
        // Despite the name, the value is a list index passed straight through to
        // setCurrentPosition.
        setCurrentPosition(position, animated);
    }

}
