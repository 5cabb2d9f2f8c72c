package com.zalnotra.viewutils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zalnotra.R;
import com.zalnotra.entity.ChatData;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.zalnotra.utils.ChatManager;

import java.util.List;

/**
 * The chat input of the room screens: a popup at the bottom of the board with a text field, an
 * image button and a send button. Sending goes through ChatManager (to everyone, or to the chosen
 * user in private chat); the image button hands over to the screen's photo picker for a chat
 * image (type 101).
 */
public class InputWindowPop {

    /** The screen that picks a chat image. */
    public interface InputSelectImageListener {
        void photoClickListener(int type);
    }

    /** The photo-picker type of a chat image. */
    private static final int CHAT_IMAGE = 101;

    private final Activity activity;
    private PopupWindow inputPopupWindow;
    private EditText editText;
    private CheckBox messageCheckBox;
    private InputSelectImageListener listener;
    private boolean isVLive;

    /**
     * chatList (RoomSession.chatList) and type (0 at every call site) are not read: sent
     * messages reach the chat list through ChatManager.
     */
    public InputWindowPop(Activity activity, List<ChatData> chatList, int type) {
        this.activity = activity;
    }

    /** The portrait live room has no chat image. */
    public void setVLiveType(boolean isVLive) {
        this.isVLive = isVLive;
    }

    /**
     * Shows the input over parent's bottom, width wide (height 0 keeps it to its content), and
     * opens the keyboard. messageCheckBox is the screen's chat toggle, checked while the input is
     * open. On a notched screen (isHaiping) the popup moves right by the status bar's height.
     */
    public void showInputPopupWindow(int width, int height, ViewGroup parent, CheckBox messageCheckBox, int offsetY,
                                     boolean isHaiping, InputSelectImageListener listener) {
        this.listener = listener;
        this.messageCheckBox = messageCheckBox;
        if (inputPopupWindow == null) {
            View content = LayoutInflater.from(activity).inflate(R.layout.tk_popup_chat_input, null);
            editText = content.findViewById(R.id.tk_et_chat_input);
            View image = content.findViewById(R.id.tk_btn_chat_image);
            image.setVisibility(isVLive ? View.GONE : View.VISIBLE);
            image.setOnClickListener(v -> {
                if (this.listener != null) {
                    this.listener.photoClickListener(CHAT_IMAGE);
                }
            });
            content.findViewById(R.id.tk_btn_chat_send).setOnClickListener(v -> send());
            editText.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    send();
                    return true;
                }
                return false;
            });
            inputPopupWindow = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            inputPopupWindow.setOutsideTouchable(true);
            inputPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            inputPopupWindow.setOnDismissListener(() -> {
                if (this.messageCheckBox != null) {
                    this.messageCheckBox.setChecked(false);
                }
            });
        } else {
            inputPopupWindow.setWidth(width);
        }
        if (messageCheckBox != null) {
            messageCheckBox.setChecked(true);
        }
        int x = isHaiping ? TKBaseActivity.heightStatusBar : 0;
        inputPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.START, x, offsetY);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void send() {
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ChatManager.getInstance().sendTextMessage(text);
        editText.setText("");
        dismissInputPopupWindow();
    }

    /** Closes the keyboard. */
    public void dismissPopupWindow() {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    /** Closes the input. */
    public void dismissInputPopupWindow() {
        if (inputPopupWindow != null && inputPopupWindow.isShowing()) {
            inputPopupWindow.dismiss();
        }
    }
}
