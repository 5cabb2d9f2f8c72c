/*
 * Score badge that inflates a layout with a background container and three images, then shows pass
 * state by toggling their selected state together. setBackGround swaps the container's background.
 * Both it and setLock rely on initView having filled the fields, which both constructors do.
 */
package com.zendavo.chinese.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendavo.chinese.R;

public class StarView extends ConstraintLayout {

    public ConstraintLayout clScore;
    public ImageView ivBeiKe01, ivBeiKe02, ivBeiKe03;

    public void setBackGround(int resId) {
        // Uses the two-argument getDrawable with a null theme, so theme attributes inside the
        // drawable are not resolved.
        clScore.setBackground(getResources().getDrawable(resId, null));
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_view_start, this);
        clScore = view.findViewById(R.id.cl_score);
        ivBeiKe01 = view.findViewById(R.id.iv_beike01);
        ivBeiKe02 = view.findViewById(R.id.iv_beike02);
        ivBeiKe03 = view.findViewById(R.id.iv_beike03);
    }

    public void setLock(boolean isPass) {
        // One flag drives all four views, so state-list drawables on each of them can switch
        // between the locked and passed looks at once.
        clScore.setSelected(isPass);
        ivBeiKe01.setSelected(isPass);
        ivBeiKe02.setSelected(isPass);
        ivBeiKe03.setSelected(isPass);
    }

}
