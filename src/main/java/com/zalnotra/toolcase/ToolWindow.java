/*
 * Builds one popup frame that each small tool fills in. The first showPopupWindow call makes a
 * white vertical layout with the subclass's title, a centred text line and a row of buttons. The
 * subclass's addButtons fills the row, and a close button that calls onClose is added last. Later
 * calls reuse that same PopupWindow and only show it again, centred on root. dismiss only hides
 * the window, so the text and buttons keep their state until the tool is shown again.
 */
package com.zalnotra.toolcase;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.tools.KeyBoardUtil;

/** The frame the toolbox's small tools share: a title, a line of text and a close button, shown over the board. */
abstract class ToolWindow {
    protected Activity activity;
    protected PopupWindow popupWindow;
    protected TextView textView;
    protected LinearLayout buttons;

    protected abstract int titleRes();

    protected abstract void onClose();

    /**
     * The activity is stored on every call, but the view tree is built only on the first one. A
     * later call with another activity reuses the views made with the first activity.
     */
    public void showPopupWindow(Activity activity, View root) {
        this.activity = activity;
        if (popupWindow == null) {
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(Color.WHITE);
            int pad = KeyBoardUtil.dp2px(activity, 12);
            content.setPadding(pad, pad, pad, pad);
            TextView title = new TextView(activity);
            title.setText(titleRes());
            content.addView(title);
            // textView and the buttons row must exist before addButtons runs. A subclass may write
            // to textView there, as TimerPopupWindow does when it shows its starting minutes.
            textView = new TextView(activity);
            textView.setGravity(Gravity.CENTER);
            content.addView(textView);
            buttons = new LinearLayout(activity);
            content.addView(buttons);
            addButtons();
            // Added after the subclass's buttons, so close is always the last button in the row.
            addButton(R.string.toolbox_close, v -> onClose());
            // Not focusable, so the popup does not take key focus from the screen beneath it.
            popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // With a null root the window is built but not shown. Showing again while it is already
        // visible does nothing.
        if (!popupWindow.isShowing() && root != null) {
            popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
        }
    }

    protected void addButtons() {
    }

    protected Button addButton(int textRes, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(textRes);
        button.setOnClickListener(listener);
        buttons.addView(button);
        return button;
    }

    /**
     * False before the first show, because popupWindow is still null.
     */
    protected boolean windowShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Keeps popupWindow, so the next showPopupWindow shows the same content instead of building
     * new views.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
