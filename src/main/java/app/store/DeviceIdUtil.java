package app.store;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.jess.arms.utils.DataHelper;

import java.util.UUID;

/**
 * The id this device reports to the server (class joins) and to crash reports: the system's
 * ANDROID_ID, or, where there is none, a random id made once and kept in the app's settings.
 */
public final class DeviceIdUtil {
    private static final String KEY_DEVICE_ID = "device_id";

    private DeviceIdUtil() {
    }

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) return androidId;
        String stored = DataHelper.getStringSF(context, KEY_DEVICE_ID);
        if (TextUtils.isEmpty(stored)) {
            stored = UUID.randomUUID().toString();
            DataHelper.setStringSF(context, KEY_DEVICE_ID, stored);
        }
        return stored;
    }
}
