/*
 * A see-through popup that neither takes focus nor touches shows one picture centred just above an
 * anchor view, then makes it rise and fade out before it closes itself. setImage sets the picture,
 * and show places the window and runs the animation on the image inside it. Calling show while the
 * popup is already open closes it first, so only one copy floats at a time.
 */
package com.zalnotra.viewutils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

/** A picture that floats up from a view and fades out, e.g. the trophy taken back from a tile. */
public class GoodView extends PopupWindow {

    /**
     * Pixels used both as the image's top padding and as the height it rises.
     */
    private static final int DISTANCE = 60;
    private static final long DURATION = 800;

    private final ImageView imageView;

    public GoodView(Context context) {
        super(context);
        imageView = new ImageView(context);
        // The top padding gives the upward move room inside the window, so the image is not
        // clipped as it rises.
        imageView.setPadding(0, DISTANCE, 0, 0);
        setContentView(imageView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setTouchable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(null);
    }

    public void setImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    /** Shows the picture centred above the anchor, then lets it rise and fade; an anchor not attached shows nothing. */
    public void show(View anchor) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        if (isShowing()) {
            dismiss();
        }
        // The window is not laid out yet, so the image is measured here to get the size used for
        // centring.
        imageView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Example: an anchor at x 100 that is 80 wide, with an image 40 wide, gives x = 100 + 40 -
        // 20 = 120.
        int x = location[0] + anchor.getWidth() / 2 - imageView.getMeasuredWidth() / 2;
        // The measured height includes the padding, so the image's bottom edge meets the anchor's
        // top.
        int y = location[1] - imageView.getMeasuredHeight();
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, 0, -DISTANCE));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(DURATION);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting the dismiss runs it after the animation callback has returned.
                imageView.post(GoodView.this::dismiss);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imageView.startAnimation(set);
    }
}
