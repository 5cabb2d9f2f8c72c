/*
 * Each showBoardPopupWindow call builds a bottom popup with an edit line and an OK button, inside
 * the single PopupWindow made by the constructor. Every keystroke passes the whole current text to
 * the listener's textChange. The button passes non-blank text to ShowText and then closes the
 * popup. dismissInputPopupWindow acts only while the popup is showing, so repeated calls do
 * nothing.
 */
package com.talmeno.custom;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talmeno.interfaces.OnSendClickListener;

/**
 * The input line for the whiteboard's text tool: each change is reported (the pad shows it at the
 * tapped point) and the text is handed over on send.
 */
public class WhiteInputPop {
    private final Activity activity;
    public PopupWindow chat_input_popup;
    private EditText edt_input;

    public WhiteInputPop(Activity activity) {
        this.activity = activity;
        chat_input_popup = new PopupWindow(activity);
    }

    /**
     * Replaces the popup's content on every call, so an earlier edit line and its text are
     * dropped; with isShow false the popup is set up but not opened.
     */
    public void showBoardPopupWindow(View parent, boolean isShow, final OnSendClickListener onSendClickListener) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        edt_input = new EditText(activity);
        Button send = new Button(activity);
        send.setText(android.R.string.ok);
        content.addView(edt_input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(send, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        edt_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passes the full text after the change, not just the inserted part; clearing the
                // line reports an empty string.
                onSendClickListener.textChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edt_input.getText().toString();
                // Empty text sends nothing; the pop closes either way.
                if (!TextUtils.isEmpty(text.trim())) {
                    onSendClickListener.ShowText(text);
                }
                dismissInputPopupWindow();
            }
        });
        chat_input_popup.setContentView(content);
        chat_input_popup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        chat_input_popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable lets the edit line take the soft keyboard; adjust-resize makes the window
        // resize, instead of pan, when the keyboard opens.
        chat_input_popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        chat_input_popup.setFocusable(true);
        if (isShow) {
            // Full width, anchored to the bottom edge of the parent's window.
            chat_input_popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            edt_input.requestFocus();
        }
    }

    public void dismissInputPopupWindow() {
        if (chat_input_popup != null && chat_input_popup.isShowing()) {
            chat_input_popup.dismiss();
        }
    }
}
