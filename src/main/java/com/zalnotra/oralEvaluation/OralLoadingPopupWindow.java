/*
 * Shows a small fixed-size loading popup centered over an Activity's root view, kept as one shared
 * instance from getInstance. Callers set the Activity with setActivity and then call
 * showPopupWindow. That call throws away any earlier popup and builds a new one through
 * initPopupWindow before showing it. dismiss hides the popup and clears both view references, so
 * the next show rebuilds everything.
 */
package com.zalnotra.oralEvaluation;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.zalnotra.R;
import com.zalnotra.tools.KeyBoardUtil;

public class OralLoadingPopupWindow {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile OralLoadingPopupWindow instance;
    private PopupWindow popupWindow;
    private Activity mActivity;
    private View contentView;

    /**
     * Reads mActivity, so setActivity must run first. Width and height are both 60, passed through
     * KeyBoardUtil.dp2px.
     */
    public void initPopupWindow() {
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.tk_layout_oral_loading_pop, null);
        // measure(0, 0) gives both axes the unspecified spec, so the measured size is the layout's
        // natural size.
        contentView.measure(0, 0);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(mActivity);
        }
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(KeyBoardUtil.dp2px(mActivity, 60));
        popupWindow.setHeight(KeyBoardUtil.dp2px(mActivity, 60));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private OralLoadingPopupWindow() {
        // Refuses a second construction once the shared instance exists.
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static OralLoadingPopupWindow getInstance() {
        if (instance == null) {
            synchronized (OralLoadingPopupWindow.class) {
                if (instance == null) {
                    instance = new OralLoadingPopupWindow();
                }
            }
        }
        return instance;
    }

    public void dismiss() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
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

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Any popup already on screen is dismissed and replaced, so two calls in a row still leave a
     * single popup.
     */
    public void showPopupWindow(View v) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        initPopupWindow();
        // Shows the popup only if the view belongs to an Activity that is not finishing or
        // destroyed and has a window. Otherwise the popup is built but stays hidden.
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
}
