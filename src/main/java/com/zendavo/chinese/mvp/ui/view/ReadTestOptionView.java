/*
 * ConstraintLayout meant to hold the view_read_test_option layout. Its constructors only call the
 * superclass, and the layout's children are added when initView is called.
 */
package com.zendavo.chinese.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendavo.chinese.R;

public class ReadTestOptionView extends ConstraintLayout {

    public ReadTestOptionView(Context context) {
        super(context);
    }

    public ReadTestOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadTestOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView(Context context){
        // With attachToRoot true, the inflated children become children of this view, so each call
        // adds another copy.
        LayoutInflater.from(context).inflate(R.layout.view_read_test_option,this,true);

    }

}
