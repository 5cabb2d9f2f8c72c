package permissioncheck;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Outlined permission check of the classroom code: PERMISSION_GRANTED (0) when the app holds the
 * permission, PERMISSION_DENIED (-1) when not.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
