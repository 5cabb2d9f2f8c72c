/*
 * Sets up a full-screen activity that asks for the audio, camera, storage, phone-state, network
 * and related permissions it lists. It then sizes its log viewer and input area from the display
 * dimensions. onCreate applies window flags, inflates the layout, starts the permission check and
 * records the screen size in UserConfig, which the layout sizing then reads back. The permission
 * request runs asynchronously, so onCreate finishes before the user answers, and
 * onRequestPermissionsResult only shows a message when something was denied.
 */
package com.av.xrtc.appui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.av.xrtc.R;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

@SuppressWarnings("ConstantConditions")
public class XrtcActivity extends AppCompatActivity {
    private String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WAKE_LOCK
    };
    private static final int PERMISSION_REQ_CODE = 16;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // FLAG_SECURE is applied only when UserConfig asks for it, and it keeps the window's
        // content out of screenshots.
        if (UserConfig.isBanScreenShot())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xrtc_activity);
        checkPermission();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Width takes the larger side and height the smaller, so the values are landscape whatever
        // the current rotation. For example, a 1080 by 2340 display gives width 2340 and height
        // 1080.
        UserConfig.setMaxScreenWidth(Math.max(point.x, point.y));
        UserConfig.setMaxScreenHeight(Math.min(point.x, point.y));
        TextView tv = (TextView) findViewById(R.id.log_viewer);
        ViewGroup vg = (ViewGroup) findViewById(R.id.input_container);
        // The log viewer gets half the width and the height minus 150 pixels, which is 1170 by 930
        // for the sizes above.
        tv.setLayoutParams(new LinearLayout.LayoutParams(UserConfig.getMaxScreenWidth() / 2, UserConfig.getMaxScreenHeight() - 150));
        // This cast requires the input container's parent to be a FrameLayout, or it throws
        // ClassCastException.
        FrameLayout.LayoutParams pvg = (FrameLayout.LayoutParams) vg.getLayoutParams();
        pvg.gravity = Gravity.CENTER_HORIZONTAL;
        vg.setLayoutParams(pvg);
    }

    private void checkPermission() {
        boolean granted = true;
        // The loop stops at the first missing permission, and then the whole array is requested.
        for (String per : PERMISSIONS) {
            if (!permissionGranted(per)) {
                granted = false;
                break;
            }
        }

        if (!granted) {
            requestPermissions();
        }
    }

    private boolean permissionGranted(String per) {
        if (PermissionChecker.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED)
            return false;
        return true;
    }
    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQ_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQ_CODE) {
            boolean granted = true;
            // An empty result array, as when the request is interrupted, leaves granted true and
            // shows no message.
            for (int result : grantResults) {
                granted = (result == PackageManager.PERMISSION_GRANTED);
                if (!granted) break;
            }

            if (!granted) {
                Toast.makeText(this, R.string.need_necessary_permissions, Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
