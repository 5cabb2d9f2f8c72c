/*
 * Shows or removes an app-wide overlay window from the common_overlay_view layout, and shows a
 * dialog that sends the user to the overlay permission settings. The WindowManager, params and
 * current overlay view are static, so one overlay exists at a time; a null overlayView means none
 * is shown.
 */
package app.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;

import com.zalnotra.tools.PermissionUtil;

import listener.OptionClickListener;

/**
 * 悬浮遮罩层以及课程结束提示对话框
 */
public final class WindowHelper {

    /**
     * Read once when the class loads; both the window type and the settings route depend on it.
     */
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    public static WindowManager windowManager;
    public static WindowManager.LayoutParams layoutParams;
    // 悬浮窗View, 如果为null的话说明是没显示的
    public static View overlayView;

    /**
     * 显示或移除悬浮遮罩层
     */
    public static void setOverlayVisible(Activity activity, boolean visible) {
        // 先得到WindowManager
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager, both showing and hiding are skipped.
        if (windowManager == null) return;
        if (visible) {
            if (overlayView != null) {
                try {
                    // Any previous overlay is removed before a new one is added;
                    // IllegalArgumentException means it was no longer attached and is ignored.
                    windowManager.removeView(overlayView);// 移除已经存在的实例
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // From API 26 the window type is TYPE_APPLICATION_OVERLAY, below it TYPE_PHONE. With
            // NOT_TOUCHABLE and NOT_FOCUSABLE, touches and key input pass through to what is
            // underneath.
            layoutParams = new WindowManager.LayoutParams();
            // 设置悬浮窗的类型
            layoutParams.type = sdkVersion >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            // 设置悬浮窗的位置
            layoutParams.gravity = Gravity.CENTER;
            // 设置位图格式，透明背景
            layoutParams.format = PixelFormat.TRANSPARENT;
            // 设置浮窗的标记：不获取焦点、不可触摸、全屏
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            overlayView = new View(activity);

            overlayView = View.inflate(activity, R.layout.common_overlay_view, null);

            // 如果当前Activity非Finishing状态，则添加
            if (windowManager != null && !activity.isFinishing()) {
                // Not added when the activity is finishing, yet overlayView still holds the
                // inflated view.
                windowManager.addView(overlayView, layoutParams);
            }
        } else {
            if (overlayView != null) {
                try {
                    windowManager.removeView(overlayView);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // Cleared after removal so the next show does not try to remove it again.
                overlayView = null;
            }
        }

    }


    /**
     * Dialog with no cancel text and an "open settings" button; confirming dismisses it first,
     * then picks the settings route by API level.
     */
    public static void showDialog(Activity activity) {
        CommonDialog mConfirmDialog = CommonDialog.newInstanceWithButtons(
            activity.getString(R.string.prompt),
            activity.getString(R.string.permission_overlay_tip),
            "",
            activity.getString(R.string.open_setting)
        );
        mConfirmDialog.setOnOptionClickListener(new OptionClickListener() {
            @Override
            public void onConfirm() {
                mConfirmDialog.dismiss();
                // Below API 23 the dialog only closes.
                if (sdkVersion >= 26) {
                    // The overlay permission settings of this app; request code 100 returns to the
                    // host's onActivityResult.
                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                    // The package URI opens this app's own overlay permission page rather than the
                    // global list.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, 100);
                } else if (sdkVersion >= 23) {
                    PermissionUtil.gotoPermission(activity);
                }
            }
        });

        // Skips showing when this dialog is already added or visible.
        if (!mConfirmDialog.isAdded() && !mConfirmDialog.isVisible()) {// 防止重复显示
            mConfirmDialog.showDialog(((FragmentActivity) activity).getSupportFragmentManager());
        }
    }
}
