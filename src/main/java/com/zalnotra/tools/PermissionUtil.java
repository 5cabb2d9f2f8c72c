package com.zalnotra.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** The system's settings page of this app, where the user grants what was refused. */
public class PermissionUtil {

    public static Intent getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void gotoPermission(Activity activity) {
        activity.startActivity(getAppDetailSettingIntent(activity));
    }
}
