package com.zalnotra.viewutils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalnotra.R;
import com.zalnotra.interfaces.UploadPhotoPopupWindowClick;

/**
 * The title bar's upload menu (its photo check box): take a photo, or choose one from the album,
 * or upload a picture straight to the course list. The photo and the chosen picture go through
 * the rotate screen first (type 105); the direct upload is type 102. Closing the menu unchecks
 * the box.
 */
public class UploadPhotoPopupWindowUtils {

    private static volatile UploadPhotoPopupWindowUtils instance;
    private PopupWindow popupWindow;
    private CheckBox anchor;

    public static UploadPhotoPopupWindowUtils getInstance() {
        if (instance == null) {
            synchronized (UploadPhotoPopupWindowUtils.class) {
                if (instance == null) {
                    instance = new UploadPhotoPopupWindowUtils();
                }
            }
        }
        return instance;
    }

    public void showPopupWindow(Activity activity, CheckBox anchor, UploadPhotoPopupWindowClick click) {
        setDismiss();
        this.anchor = anchor;
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        menu.addView(item(activity, R.string.classui_upload_camera, () -> click.cameraClickListener()));
        menu.addView(item(activity, R.string.classui_upload_photo, () -> click.photoClickListener(105)));
        menu.addView(item(activity, R.string.classui_upload_course, () -> click.photosClickListener(102)));
        popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> {
            if (this.anchor != null && this.anchor.isChecked()) {
                this.anchor.setChecked(false);
            }
        });
        popupWindow.showAsDropDown(anchor);
    }

    private Button item(Activity activity, int text, Runnable action) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(v -> {
            action.run();
            setDismiss();
        });
        return button;
    }

    public void setDismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
