/*
 * Checks one runtime permission at a time; when it is missing, asks the system for it and reports
 * false. The answer later reaches the activity's onRequestPermissionsResult with the matching
 * request code, so a caller that got false has to act there.
 */
package com.zalnotra.room;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Asks for the camera, microphone and storage permissions the room needs, when not granted yet. */
public class RoomCheck {

    /**
     * Request codes that let the activity's permission callback tell which check asked.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_MICROPHONE = 2;
    public static final int REQUEST_STORAGE = 3;

    private static volatile RoomCheck instance;

    public static RoomCheck getInstance() {
        if (instance == null) {
            synchronized (RoomCheck.class) {
                if (instance == null) {
                    instance = new RoomCheck();
                }
            }
        }
        return instance;
    }

    /** True when the camera may be used; otherwise the permission is asked for. */
    public boolean checkCamera(Activity activity) {
        return check(activity, REQUEST_CAMERA, Manifest.permission.CAMERA);
    }

    public boolean checkMicrophone(Activity activity) {
        return check(activity, REQUEST_MICROPHONE, Manifest.permission.RECORD_AUDIO);
    }

    public boolean checkStorage(Activity activity) {
        // From Android 13 the storage check asks for READ_MEDIA_IMAGES in place of
        // WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return check(activity, REQUEST_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        }
        return check(activity, REQUEST_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private boolean check(Activity activity, int requestCode, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous; false here means not granted yet, not denied.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
