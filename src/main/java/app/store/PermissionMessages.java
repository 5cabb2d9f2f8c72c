package app.store;

import android.Manifest;

import com.blankj.utilcode.util.StringUtils;
import com.zendavo.chinese.R;

/**
 * Texts of the permission dialogs: the name of a permission, and why a screen needs it.
 * source: 0 app update, 2 live class, 4 saving a poster, 5 saving a video, 6 exercise downloads.
 * state: 2 means the user chose "never ask again", so the text points to the system settings.
 */
public final class PermissionMessages {
    private PermissionMessages() {
    }

    public static String getPermissionName(String permission) {
        switch (permission) {
            case Manifest.permission.CAMERA:
                return StringUtils.getString(R.string.activities_permission_camera);
            case Manifest.permission.RECORD_AUDIO:
                return StringUtils.getString(R.string.activities_permission_microphone);
            default:
                return StringUtils.getString(R.string.activities_permission_storage);
        }
    }

    public static String getPermissionMessage(int state, int source, String permission) {
        int purpose;
        switch (source) {
            case 0:
                purpose = R.string.activities_permission_for_update;
                break;
            case 2:
                purpose = R.string.activities_permission_for_class;
                break;
            case 4:
                purpose = R.string.activities_permission_for_poster;
                break;
            case 5:
                purpose = R.string.activities_permission_for_video;
                break;
            default:
                purpose = R.string.activities_permission_for_download;
                break;
        }
        String message = StringUtils.getString(R.string.activities_permission_reason, getPermissionName(permission), StringUtils.getString(purpose));
        return state == 2 ? message + StringUtils.getString(R.string.activities_permission_in_settings) : message;
    }
}
