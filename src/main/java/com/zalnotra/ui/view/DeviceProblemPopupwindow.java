/*
 * Shows one centred popup that reports a device problem with a title and text, offering cancel or
 * a jump to the app's system detail settings page. The object is a lazy singleton: its private
 * constructor throws if an instance already exists, and resetInstance clears the static reference.
 * showPopupWindow records the Activity and rebuilds the views and PopupWindow through
 * initPopupWindow when none exist or a different non-null Activity arrives. It then shows the
 * popup only if that Activity is alive and has a window, and fills in the text. initPopupWindow
 * reads mActivity, so it is meant to run through showPopupWindow.
 */
package com.zalnotra.ui.view;

import android.graphics.drawable.ColorDrawable;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.tools.PermissionUtil;
import com.zalnotra.tools.ScreenScale;

public class DeviceProblemPopupwindow {
    private View contentView;
    private Activity mActivity;
    private PopupWindow popupWindow;
    private TextView tk_problem_title;
    private TextView tk_problem_content;
    private TextView tk_problem_cancel;
    private TextView tk_problem_confirm;
    private static volatile DeviceProblemPopupwindow instance;

    public void initPopupWindow() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mActivity);
        contentView = mLayoutInflater.inflate(R.layout.tk_layout_device_problem_popup, null);
        tk_problem_title = contentView.findViewById(R.id.tk_problem_title);
        tk_problem_content = contentView.findViewById(R.id.tk_problem_content);
        tk_problem_cancel = contentView.findViewById(R.id.tk_problem_cancel);
        tk_problem_confirm = contentView.findViewById(R.id.tk_problem_confirm);
        // measure(0, 0) measures with unspecified size in both directions; the popup width is set
        // explicitly just below.
        contentView.measure(0, 0);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(mActivity);
        }
        contentView.measure(0, 0);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ScreenScale.getScaleValueByWidth(mActivity,500));
        // A colour of 0 gives a fully transparent background behind the content layout.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Outside touches do not dismiss the popup; only the two buttons close it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        tk_problem_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tk_problem_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app's settings page and then closes the popup.
                mActivity.startActivity(PermissionUtil.getAppDetailSettingIntent(mActivity));
                popupWindow.dismiss();
            }
        });
    }

    private DeviceProblemPopupwindow() {
        if (instance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    public static DeviceProblemPopupwindow getInstance() {
        if (instance == null) {
            synchronized (DeviceProblemPopupwindow.class) {
                if (instance == null) {
                    instance = new DeviceProblemPopupwindow();
                }
            }
        }
        return instance;
    }

    /**
     * Only clears the static reference. The next getInstance builds a new object, while this one
     * keeps its views and window.
     */
    public void resetInstance() {
        instance = null;
    }

    public void showPopupWindow(Activity mActivity, View rootView, String title, String content) {
        // Activities are compared by reference, so passing the same Activity again reuses the
        // existing popup.
        boolean activityChanged = this.mActivity != mActivity;
        this.mActivity = mActivity;
        // Views and the PopupWindow are built again whenever a different non-null Activity is
        // passed, so they never outlive the Activity they were built with.
        if (null == contentView || (activityChanged && mActivity != null)) {
            popupWindow = null;
            initPopupWindow();
        }
        // Showing is skipped when the Activity is missing, finishing, destroyed or has no window,
        // but the text below is still updated.
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed() && mActivity.getWindow() != null) {
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
        tk_problem_title.setText(title);
        tk_problem_content.setText(content);
    }
}
