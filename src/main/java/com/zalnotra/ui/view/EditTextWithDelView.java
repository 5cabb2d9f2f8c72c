/*
 * An EditText that shows a clear icon on its right while it has focus and holds text, and empties
 * the text when a tap is released over that icon. init picks the icon, hides it, and registers the
 * view as its own focus and text listener. onFocusChange and onTextChanged both decide visibility
 * through setClearIconVisible, and onTouchEvent treats any right drawable as the clear button.
 * Focus changes are also forwarded to an optional OnFocusListener.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.zalnotra.R;

public class EditTextWithDelView extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    private OnFocusListener onFocusListener;
    private Drawable mClearDrawable;
    private boolean hasFoucs;
    public interface OnFocusListener {
        void onFocus(boolean isHasFocus);
    }
    public EditTextWithDelView(Context context) {
        this(context, null);
    }

    public EditTextWithDelView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithDelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
         // Index 2 of getCompoundDrawables is the right drawable, so one set in the layout becomes
         // the clear icon; the default resource is used only when none is set.
         mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(
                    R.drawable.icon_clear);
        }
        // setCompoundDrawables draws a drawable only inside its bounds, so they are set once here
        // to the intrinsic size; with the default empty bounds the icon would draw nothing.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // The view is its own focus listener, and another setOnFocusChangeListener call would
        // replace it; callers can observe focus through setOnFocusListener without removing it.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }


    @Override
    public void onFocusChange(View v, boolean hasFoucs) {

        this.hasFoucs = hasFoucs;

        if (hasFoucs) {
            setClearIconVisible(getText().length() > 0);
            if(onFocusListener!=null){
                onFocusListener.onFocus(true);
            }
        } else {
            setClearIconVisible(false);
            if(onFocusListener!=null){
                onFocusListener.onFocus(false);
            }
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text that changes while unfocused never shows the icon; onFocusChange rechecks the
        // length when focus arrives.
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {


    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    public void setClearIconVisible(boolean visible) {
        Drawable rightDrawable = visible ? mClearDrawable : null;
        // The left, top and bottom drawables are passed back unchanged, so only the right slot is
        // swapped.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {

                // The hit zone starts where the right drawable area begins (width minus total
                // right padding, which counts the drawable and its padding) and ends where the
                // plain right padding starts.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    this.setText("");
                }
            }
        }

        // The event still reaches the superclass, so cursor and focus handling go on after
        // clearing.
        return super.onTouchEvent(event);
    }


    public void setOnFocusListener(OnFocusListener onFocusListener) {
        this.onFocusListener = onFocusListener;
    }

}
