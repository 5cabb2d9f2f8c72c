/*
 * A LinearLayout loading indicator: each constructor inflates the loading layout into itself,
 * looks up its image view and starts spinning it at once. start() and stop() let callers restart
 * or halt the spin, and getImageView() hands out the image for changes.
 */
package com.pritalio.libclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritalio.libclass.R;

/**
 * 界面Loading
 */

public class XLoadingView extends LinearLayout {

    private ImageView mImageView;
    private TextView mTipTv;

    private boolean isDark;
    private int mTheme; // 暂时不起效果

    public XLoadingView(Context context) {
        super(context);
        init(null);
    }

    public XLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public XLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        LayoutInflater.from(getContext()).inflate(R.layout.xdy_loading_layout, this);

        // The inflated layout must contain defaultPageIv; otherwise this is null and start() fails
        // when it animates the image.
        mImageView = findViewById(R.id.defaultPageIv);

        start();
    }

    public ImageView getImageView() {
        return mImageView;
    }


    public void start() {
        // One full turn about the view's own center every 440 ms, repeating forever at constant
        // speed until stop() clears it.
        Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(440);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        mImageView.startAnimation(animation);
    }


    public void stop(){
        mImageView.clearAnimation();
    }

}
