/*
 * Receives the outcome of the permission request started from the update dialog. On success it
 * starts the download; on failure it records 1 (denied) or 2 (never ask again) in
 * AppUpdater.permissionState for the next dialog.
 */
package app.store;

import android.app.Activity;

import com.jess.arms.utils.PermissionUtil;

import java.util.List;

public final class PermissionRequestCallback implements PermissionUtil.RequestPermission {

    public final AppUpdater updater;

    public final Activity activity;
    public final String apkUrl;

    public PermissionRequestCallback(AppUpdater updater, Activity activity, String apkUrl) {
        this.updater = updater;
        this.activity = activity;
        this.apkUrl = apkUrl;
    }

    @Override
    public final void onRequestPermissionSuccess() {
        // Downloads straight away, without checking permissions again.
        updater.downloadApk(activity, apkUrl);
    }

    @Override
    public final void onRequestPermissionFailure(List<String> permissions) {
        // The next checkAndDownload shows the denied message and still offers to authorize.
        updater.permissionState = 1;// denied
    }

    @Override
    public final void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
        // The next checkAndDownload offers "to settings", and confirming opens the permission
        // page.
        updater.permissionState = 2;// never_ask_again
    }
}
