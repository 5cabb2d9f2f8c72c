package com.zalnotra.viewutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.zalnotra.R;
import com.zalnotra.tools.Tools;

/**
 * Eye protection: a warm, see-through layer over the whole screen, drawn as an overlay window
 * (it needs the "display over other apps" permission, asked for on request code 100).
 */
public class EyeProtectionUtil {

    /** A light amber that takes the blue out of the screen. */
    private static final int FILTER_COLOR = Color.argb(60, 255, 170, 0);
    private static View filterView;

    /** Shows (open) or removes the layer. */
    public static void openSuspensionWindow(Activity activity, boolean open) {
        WindowManager windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (open) {
            if (filterView != null || !Settings.canDrawOverlays(activity)) {
                return;
            }
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            filterView = new View(activity.getApplicationContext());
            filterView.setBackgroundColor(FILTER_COLOR);
            windowManager.addView(filterView, params);
        } else if (filterView != null) {
            windowManager.removeView(filterView);
            filterView = null;
        }
    }

    /** Says why the permission is needed; OK opens the system page that grants it. */
    public static void showDialog(Activity activity) {
        Tools.showDialog(activity, 0, activity.getString(R.string.classui_eye_protection_permission), dialog -> {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, 100);
        });
    }
}
