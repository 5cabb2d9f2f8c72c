/*
 * Runs the oral exercise popup: a prompt text, a ready animation, a countdown, and redo, submit
 * and permission buttons whose clicks go to an OralCallback. One shared instance comes from
 * getInstance. Callers set the Activity and callback, call showPopupWindow, which builds the view
 * on first use, and then fill it through setContent, setOrigTime and startCountTime. The popup,
 * its views, the timer and the isShow flag are shared by all methods. dismiss clears the popup and
 * view so the next show rebuilds them, while setVisibility hides and re-shows the same popup and
 * reapplies the last drag offset saved by movePopupWindow.
 */
package com.zalnotra.oralEvaluation;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalnotra.R;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.PopupWindowTools;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.BaseClassRoomActivity;
import com.zalnotra.utils.TKUserUtil;

public class OralPopupWindow implements View.OnClickListener {
    private static volatile OralPopupWindow instance;
    private PopupWindow popupWindow;
    private Activity mActivity;
    private View contentView;
    private TextView content;
    private TextView time;
    /**
     * True from showPopupWindow until dismiss. setVisibility(GONE) leaves it set, so a later
     * VISIBLE knows to re-show, and the timer's onFinish checks it before reporting a timeout.
     */
    private boolean isShow = false;
    /**
     * At most one countdown runs at a time: startCountTime cancels the previous timer, and both
     * dismiss and the dismiss listener stop it.
     */
    CountDownTimer cdTimer;
    private OralCallback callback;

    LinearLayout tk_ll_content;

    /**
     * summary: 拖动弹窗X向偏移量
     */
    private double moveX;

    /**
     * summary: 拖动弹窗Y向偏移量
     */
    private double movieY;

    /**
     * summary: 弹窗x坐标
     */
    private int offsetX;

    /**
     * summary: 弹窗Y坐标
     */
    private int offsetY;
    /**
     * Anchor that setVisibility uses to re-show the popup. It is set by showPopupWindow,
     * setRootView and movePopupWindow.
     */
    private View mRootView;

    //海屏
    private boolean isHaiping;

    private LottieAnimationView readyGO;

    private LinearLayout readyLl;
    private LinearLayout permissionLl;
    private TextView gotoPermit;

    /**
     * Builds the view from either a pad or a phone layout, and both branches wire the same
     * controls to the callback. Reads mActivity, so setActivity must be called first.
     */
    public void initPopupWindow() {
        if (Tools.isPad(mActivity)) {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_layout_oral_pop, null);
            contentView.findViewById(R.id.redo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.clickRedo();
                    }
                }
            });

            tk_ll_content = contentView.findViewById(R.id.tk_ll_content);
            readyGO = contentView.findViewById(R.id.ready_animation_view);
            readyLl = contentView.findViewById(R.id.ready_ll);
            permissionLl = contentView.findViewById(R.id.permisson_ll);
            gotoPermit = contentView.findViewById(R.id.gotopermit);
            gotoPermit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.clickPermission();
                    }
                }
            });
            time = contentView.findViewById(R.id.time);
            readyGO.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the ready animation ends, its overlay is hidden and the callback is
                    // told. If storage permission is missing, the permission overlay is shown in
                    // its place.
                    readyLl.setVisibility(View.GONE);
                    if (callback != null) {
                        callback.readygoEnd();
                    }

                    if (!BaseClassRoomActivity.checkStoragePermission(mActivity)) {
                        permissionLl.setVisibility(View.VISIBLE);
                        if (Tools.isPad(mActivity)) {
                            // Posted so the overlay is sized after layout, because before layout
                            // tk_ll_content reports 0 for width and height.
                            content.post(new Runnable() {
                                @Override
                                public void run() {
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) permissionLl.getLayoutParams();
                                    layoutParams.width = tk_ll_content.getWidth();
                                    layoutParams.height = tk_ll_content.getHeight();
                                    permissionLl.setLayoutParams(layoutParams);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            contentView.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before dismiss, so it still sees the popup on screen.
                    if (callback != null) {
                        callback.clickSubmit();
                    }
                    dismiss();
                }
            });
        } else {
            contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_layout_oral_pop_phone, null);
            contentView.findViewById(R.id.redo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.clickRedo();
                    }
                }
            });

            tk_ll_content = contentView.findViewById(R.id.tk_ll_content);
            readyGO = contentView.findViewById(R.id.ready_animation_view);
            readyLl = contentView.findViewById(R.id.ready_ll);
            permissionLl = contentView.findViewById(R.id.permisson_ll);
            gotoPermit = contentView.findViewById(R.id.gotopermit);
            gotoPermit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.clickPermission();
                    }
                }
            });
            time = contentView.findViewById(R.id.time);
            readyGO.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    readyLl.setVisibility(View.GONE);
                    if (callback != null) {
                        callback.readygoEnd();
                    }
                    if (!BaseClassRoomActivity.checkStoragePermission(mActivity)) {
                        permissionLl.setVisibility(View.VISIBLE);
                        if (Tools.isPad(mActivity)) {
                            content.post(new Runnable() {
                                @Override
                                public void run() {
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) permissionLl.getLayoutParams();
                                    layoutParams.width = tk_ll_content.getWidth();
                                    layoutParams.height = tk_ll_content.getHeight();
                                    permissionLl.setLayoutParams(layoutParams);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            contentView.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.clickSubmit();
                    }
                    dismiss();
                }
            });
        }

        // measure(0, 0) uses the unspecified spec, so getMeasuredWidth and getMeasuredHeight give
        // the natural size that setVisibility uses to convert stored drag offsets.
        contentView.measure(0, 0);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(mActivity);
        }
        content = contentView.findViewById(R.id.oral_content);
        // Lets a long prompt scroll inside its TextView.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        popupWindow.setContentView(contentView);
        // Width is 530 on a pad and 390 on a phone, each passed through KeyBoardUtil.dp2px. Height
        // is not set here.
        if (Tools.isPad(mActivity)) {
            popupWindow.setWidth(KeyBoardUtil.dp2px(mActivity, 530));
        } else {
            popupWindow.setWidth(KeyBoardUtil.dp2px(mActivity, 390));
        }
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, including the one in setVisibility(GONE), stops the countdown
                // here. onFinish is called directly first, and then the timer is cancelled.
                if (cdTimer != null) {
                    cdTimer.onFinish();
                    cdTimer.cancel();
                }
            }
        });
    }

    private OralPopupWindow() {
        // Refuses a second construction while the shared instance exists. resetInstance clears the
        // instance, which allows a new one to be built.
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static OralPopupWindow getInstance() {
        if (instance == null) {
            synchronized (OralPopupWindow.class) {
                if (instance == null) {
                    instance = new OralPopupWindow();
                }
            }
        }
        return instance;
    }

    public void dismiss() {
        // isShow is cleared before the direct onFinish call. That call then fails its isShow
        // check, so it neither reports a second timeout nor enters dismiss again.
        isShow = false;
        if (cdTimer != null) {
            cdTimer.onFinish();
            cdTimer.cancel();
        }
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        // Clearing both references makes the next showPopupWindow rebuild the popup through
        // initPopupWindow.
        contentView = null;
        popupWindow = null;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public boolean isShowing() {
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }

    /**
     * Saves the anchor and offset so setVisibility(VISIBLE) can reapply them after re-showing,
     * then moves the current popup through PopupWindowTools.
     */
    public void movePopupWindow(View relativeView, double moveX, double movieY, boolean isHaiping) {
        this.mRootView = relativeView;
        this.moveX = moveX;
        this.movieY = movieY;
        this.isHaiping = isHaiping;
        PopupWindowTools.movePopupWindow(popupWindow, relativeView, moveX, movieY, isHaiping);
    }

    @Override
    public void onClick(View v) {

        if (TKUserUtil.mySelf_isPlayback()) {
            return;
        }
    }

    public void resetInstance() {
        // The next getInstance builds a new object, which the constructor guard allows because
        // instance is null again. The old object's popup is not dismissed here.
        instance = null;
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setCallback(OralCallback callback) {
        this.callback = callback;
    }

    /**
     * Needs initPopupWindow to have run; otherwise content is null and the text is dropped. On a
     * pad, the ready overlay is resized after layout (via post) to match tk_ll_content.
     */
    public void setContent(String contentString) {
        if (content != null) {
            content.setText(contentString);
        }
        if (content != null && Tools.isPad(mActivity)) {
            content.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) readyLl.getLayoutParams();
                    layoutParams.width = tk_ll_content.getWidth();
                    layoutParams.height = tk_ll_content.getHeight();
                    readyLl.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * Ignored until the view is built. Once startCountTime runs, each tick overwrites this text.
     */
    public void setOrigTime(String s) {
        if (time != null) {
            time.setText(s);
        }
    }

    public void setRootView(View v) {
        mRootView = v;
    }

    public void setVisibility(int visibility) {
        if (popupWindow != null) {
            // GONE dismisses the popup but keeps the object, its view and isShow, so a later
            // VISIBLE can show the same content again. The dismiss listener still stops the
            // countdown.
            if (visibility == View.GONE) {
                popupWindow.dismiss();
                popupWindow.setTouchable(false);
            } else if (visibility == View.VISIBLE) {
                // Re-shows only if the popup was shown and not dismissed since.
                if (mRootView != null && isShow) {
                    showPopupWindow(mRootView);
                    // A stored offset is converted by subtracting the centering margin. With a
                    // screen width of 1920, a measured popup width of 1000 and moveX 600, the
                    // margin is (1920 - 1000) / 2 = 460 and 140 is passed on. Y is converted the
                    // same way, and if both values are zero the move is skipped.
                    if (moveX != 0 || movieY != 0) {
                        PopupWindowTools.movePopupWindow(popupWindow, mRootView, moveX - ((ScreenScale.getScreenWidth(mActivity) - popupWindow.getContentView().getMeasuredWidth()) / 2), movieY - (ScreenScale.getScreenHeight(mActivity) - popupWindow.getContentView().getMeasuredHeight()) / 2, isHaiping);
                    }
                    if (offsetX != 0 || offsetY != 0) {
                        PopupWindowTools.movePopupWindow(popupWindow, offsetX - (ScreenScale.getScreenWidth(mActivity) - popupWindow.getContentView().getMeasuredWidth()) / 2, offsetY - (ScreenScale.getScreenHeight(mActivity) - popupWindow.getContentView().getMeasuredHeight()) / 2);
                    }
                }
                // Touch is turned back on for VISIBLE. Any other value only reaches the update
                // call below.
                popupWindow.setTouchable(true);
            }
            popupWindow.update();
        }
    }

    /**
     * The parameter shadows the isShow field and does not change it.
     */
    public void showOrHidePermission(boolean isShow) {
        if (permissionLl != null) {
            permissionLl.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (Tools.isPad(mActivity)) {
                content.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) permissionLl.getLayoutParams();
                        layoutParams.width = tk_ll_content.getWidth();
                        layoutParams.height = tk_ll_content.getHeight();
                        permissionLl.setLayoutParams(layoutParams);
                    }
                });
            }
        }
    }

    /**
     * isShow is set even if the popup ends up not shown. An already built view is reused, so its
     * text and timer display carry over.
     */
    public void showPopupWindow(View v) {
        mRootView = v;
        isShow = true;
        if (contentView == null) {
            initPopupWindow();
        }
        // Already on screen, so it returns without showing a second time.
        if (popupWindow.isShowing()) {
            return;
        }
        // Shows the popup centered only when the view's context is an Activity that is not
        // finishing or destroyed and has a window.
        if (v.getRootView() != null) {
            if (v.getContext() != null && v.getContext() instanceof Activity) {
                if (!((Activity) v.getContext()).isFinishing() &&
                        !((Activity) v.getContext()).isDestroyed()) {
                    if (((Activity) v.getContext()).getWindow() != null) {
                        popupWindow.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * Cancels and hides the animation view itself, then runs the same permission check as the
     * animation-end listener. permissionLl and content are used directly, so the popup must
     * already be built.
     */
    public void skipReadyGo() {
        if (readyGO != null) {
            readyGO.cancelAnimation();
            readyGO.setVisibility(View.GONE);
        }
        if (!BaseClassRoomActivity.checkStoragePermission(mActivity)) {
            permissionLl.setVisibility(View.VISIBLE);
            if (Tools.isPad(mActivity)) {
                content.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) permissionLl.getLayoutParams();
                        layoutParams.width = tk_ll_content.getWidth();
                        layoutParams.height = tk_ll_content.getHeight();
                        permissionLl.setLayoutParams(layoutParams);
                    }
                });
            }
        }
    }

    public void startCountTime(long totalTime) {
        if (cdTimer != null) {
            cdTimer.cancel();
        }
        // Ticks every 1000 ms until totalTime runs out.
        cdTimer = new CountDownTimer(totalTime, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (time != null) {
                    // Shows the whole seconds left, with the fraction dropped: 59800 ms left reads
                    // "59s".
                    time.setText(TextUtils.concat(String.valueOf(millisUntilFinished / 1000), "s").toString());
                }
                long s = millisUntilFinished / 1000;
                // A tick with under 1000 ms left reads as 0 and ends the round here; otherwise the
                // timer's own onFinish ends it. timeout and dismiss run only when a callback is
                // set.
                if (s == 0) {
                    cdTimer.cancel();
                    if (callback != null) {
                        callback.timeout();
                        dismiss();
                    }
                }
            }

            @Override
            public void onFinish() {
                // Reports a timeout only if the popup is still marked shown, is on screen, and has
                // a callback. A timer already stopped through dismiss therefore does not report
                // again.
                if (isShow && popupWindow != null && popupWindow.isShowing() && callback != null) {
                    callback.timeout();
                    dismiss();
                }
            }
        };
        cdTimer.start();
    }

    /**
     * Receives the popup's events: clickPermission from the permission button, readygoEnd when the
     * ready animation ends, clickRedo and clickSubmit from the redo and commit buttons, and
     * timeout when the countdown runs out.
     */
    public interface OralCallback {
        void clickPermission();

        void readygoEnd();

        void clickRedo();

        void clickSubmit();

        void timeout();

    }
}
