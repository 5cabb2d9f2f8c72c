package permissionrequest;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Outlined permission request of the classroom code, called as (requestCode, activity, permissions).
 */
public final class PermissionRequester {

    private PermissionRequester() {
    }

    public static void requestPermissions(int requestCode, Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
