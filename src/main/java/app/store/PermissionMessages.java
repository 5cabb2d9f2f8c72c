package app.store;

import android.Manifest;
import android.content.Context;

import com.jess.arms.integration.AppManager;
import com.zendavo.chinese.R;

import java.util.Arrays;
import java.util.List;

/**
 * Texts of the permission prompts: the name of a permission for the title, and why the app needs
 * it. state is the caller's permissionState (2: denied for good, so the prompt sends the user to the
 * settings); source says which job asks (0 upgrade, 2 live class, 4 poster, 5 video, 6 file download).
 */
public final class PermissionMessages {
    /** The permissions these prompts can name. */
    public static final List<String> permissionNames = Arrays.asList(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO", Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);

    private PermissionMessages() {
    }

    private static Context context() {
        return AppManager.getAppManager().getApplication();
    }

    public static String getPermissionName(String permission) {
        int name;
        if (Manifest.permission.CAMERA.equals(permission)) {
            name = R.string.perm_name_camera;
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            name = R.string.perm_name_microphone;
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            name = R.string.perm_name_phone;
        } else if (permissionNames.contains(permission)) {
            name = R.string.perm_name_storage;
        } else {
            name = R.string.perm_name_other;
        }
        return context().getString(name);
    }

    public static String getPermissionMessage(int state, int source, String permission) {
        int use;
        switch (source) {
            case 0:
                use = R.string.perm_use_upgrade;
                break;
            case 4:
                use = R.string.perm_use_poster;
                break;
            case 5:
                use = R.string.perm_use_video;
                break;
            case 6:
                use = R.string.perm_use_file;
                break;
            case 7:
                use = R.string.perm_use_photo;
                break;
            default:
                use = R.string.perm_use_class;
                break;
        }
        Context context = context();
        return context.getString(state == 2 ? R.string.perm_message_settings : R.string.perm_message,
                getPermissionName(permission), context.getString(use));
    }
}
