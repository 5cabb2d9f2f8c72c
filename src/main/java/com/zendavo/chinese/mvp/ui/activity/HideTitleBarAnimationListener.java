/*
 * Animation callback that takes the player's title bar out of the layout once its hide animation
 * ends.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.view.animation.Animation;

public final class HideTitleBarAnimationListener implements Animation.AnimationListener {
    public final PlayMp4Activity activity;

    public HideTitleBarAnimationListener(PlayMp4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE frees the bar's space, and it is set only after the animation
        // has played on the visible view.
        activity.clTitleBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
