/*
 * Builds a three-button drop-down menu in code on each show and sends a tap to the callback held
 * by the singleton. showPopupWindow closes any earlier menu before it builds a new one, so this
 * class keeps at most one open. Each button closes the menu first and then runs its action, which
 * calls the callback's method only when a callback has been set.
 */
package com.zalnotra.toolcase;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalnotra.R;
import com.zalnotra.ui.dialog.CourseDialog;

/**
 * The course list's add menu: choose a photo, take a photo, or choose a file. Each entry calls the
 * click set by setPopupWindowClick and closes the menu.
 */
public class CourseChoosePopupWindow {

    private static volatile CourseChoosePopupWindow instance;
    private PopupWindow popupWindow;
    private CourseDialog.PopupWindowClick popupWindowClick;

    public static CourseChoosePopupWindow getInstance() {
        if (instance == null) {
            synchronized (CourseChoosePopupWindow.class) {
                if (instance == null) {
                    instance = new CourseChoosePopupWindow();
                }
            }
        }
        return instance;
    }

    public void setPopupWindowClick(CourseDialog.PopupWindowClick popupWindowClick) {
        this.popupWindowClick = popupWindowClick;
    }

    /**
     * When anchor is null, the menu drops down from parent. The window is focusable, and with the
     * transparent background and outside touch on, a tap outside it closes it.
     */
    public void showPopupWindow(Activity activity, View parent, View anchor) {
        dismiss();
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        // These lambdas read popupWindowClick when tapped, not when built, so a callback set after
        // the menu opens is the one used.
        menu.addView(item(activity, R.string.classui4b_choose_photo, () -> popupWindowClick.choose_photo()));
        menu.addView(item(activity, R.string.classui4b_take_photo, () -> popupWindowClick.take_photo()));
        menu.addView(item(activity, R.string.classui4b_choose_file, () -> popupWindowClick.chooseFile()));
        popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor != null ? anchor : parent);
    }

    private Button item(Activity activity, int text, Runnable action) {
        Button button = new Button(activity);
        button.setText(text);
        // Dismissing before the null check means the menu closes even when no callback is set.
        button.setOnClickListener(v -> {
            dismiss();
            if (popupWindowClick != null) {
                action.run();
            }
        });
        return button;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
