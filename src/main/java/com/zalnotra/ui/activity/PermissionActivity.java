/*
 * Requests the three Bluetooth runtime permissions as soon as the activity is created, then
 * reports the outcome through a statically held callback and closes itself. A caller registers the
 * callback with setCallback before launching the activity. When the result arrives,
 * onRequestPermissionsResult checks the permissions again, calls grated if none is still missing
 * and deny otherwise, then finishes.
 */
package com.zalnotra.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import androidx.core.app.ActivityCompat;
import androidx.annotation.Nullable;

public class PermissionActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance and is read when the result arrives; it stays set
     * until setCallback replaces it.
     */
    static PermissionCallback callback;

    public interface PermissionCallback {
        void deny();

        void grated();
    }

    public static void setCallback(PermissionCallback callback) {
        PermissionActivity.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 100 must match the check in onRequestPermissionsResult; a result with any
        // other code is ignored and leaves the activity open.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"}, 100);
    }

    public ArrayList<String> getNeedRequestPermission(String[] permissions) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // Any result other than 0 (PERMISSION_GRANTED) counts as missing; e.g. if only
            // BLUETOOTH_SCAN is denied, the returned list holds just that name.
            if (checkCallingOrSelfPermission(permissions[i]) != 0) {
                list.add(permissions[i]);
            }
        }
        return list;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // The outcome comes from re-checking each permission, not from grantResults. An empty
            // array re-checks the three requested permissions.
            if (getNeedRequestPermission(permissions.length == 0 ? new String[]{"android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"} : permissions).size() == 0) {
                PermissionCallback permissionCallback = callback;
                if (permissionCallback != null) {
                    permissionCallback.grated();
                }
            } else {
                PermissionCallback permissionCallback2 = callback;
                if (permissionCallback2 != null) {
                    permissionCallback2.deny();
                }
            }
            // Runs only for request code 100, after the callback has been told the outcome.
            finish();
        }
    }
}
