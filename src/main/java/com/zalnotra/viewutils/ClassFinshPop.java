package com.zalnotra.viewutils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.tools.KeyBoardUtil;

/**
 * The bubble under the class-end button that tells the teacher the timed class end is near (3
 * minutes left, end reached, the last seconds of the delay). With a number of seconds, the bubble
 * counts them down after its text and closes itself at 0.
 */
public class ClassFinshPop {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PopupWindow popupWindow;
    private TextView textView;
    private View anchor;
    private String text;
    private int secondsLeft;

    public void setData(Activity activity, View anchor, String text) {
        this.anchor = anchor;
        this.text = text;
        if (popupWindow == null) {
            textView = new TextView(activity);
            int pad = KeyBoardUtil.dp2px(activity, 8);
            textView.setPadding(pad, pad, pad, pad);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(Color.argb(200, 33, 33, 33));
            popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        textView.setText(text);
    }

    public void showDownPopwindow() {
        handler.removeCallbacksAndMessages(null);
        if (popupWindow != null && anchor != null && anchor.getWindowToken() != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    /** Shows the bubble with a countdown of seconds. */
    public void showDownPopwindow(int seconds) {
        showDownPopwindow();
        secondsLeft = seconds;
        tick();
    }

    private void tick() {
        if (textView == null) {
            return;
        }
        if (secondsLeft <= 0) {
            dismissDownPopwindow();
            return;
        }
        textView.setText(text + " " + secondsLeft);
        secondsLeft--;
        handler.postDelayed(this::tick, 1000);
    }

    public void dismissDownPopwindow() {
        handler.removeCallbacksAndMessages(null);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
